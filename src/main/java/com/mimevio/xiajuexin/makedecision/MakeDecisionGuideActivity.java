/*
 * Runs the screen where a user starts a new goal: recommended goals grouped under up to seven
 * indicator tabs, a search box that asks the server for suggestions on each keystroke, and a
 * button that carries the typed name on to the next step. initView wires every view and then sends
 * the classification request, whose answer builds one adapter per tab and hooks each indicator to
 * its adapter. The input's focus switches between two modes. With focus, the list shows
 * suggestions. Without it, the tabs and the first classification come back, and the cancel button
 * forces that switch. The screen is registered with EventBus from onCreate to onDestroy, so a
 * posted CloseActivityEvent finishes it.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.SuggestAdapter;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.MaxTextLengthFilter;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TextViewWithIndicator;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新定目标的鼓励页面
 **/
public class MakeDecisionGuideActivity extends BaseActivity {
    //涉及UI对象
    private LinearLayout llRecommandContainer;//推荐目标容器
    /**
     * The seven indicator views, filled from resourceID by index in initView; index i here belongs
     * to classify_item_Adapter[i].
     */
    private TextViewWithIndicator[] tvIndicator;//目标分类名称和指示符
    private LinearLayout llNoDataContainer;//无数据信息container
    private EditText actvDecisionName;//目标名输入框
    private TextView tvCancle;//取消按钮
    private TextView tvNewDecision;//新目标
    private TextView tvNewDecisionHint;
    private ListView flRecommandList;//推荐列表
    private View divider;
    private TopBarView guideTopBar;

    /**
     * One adapter per classification, at the same index as its indicator. Until the classification
     * request succeeds with a non-empty list it holds one empty entry, so the list shows nothing.
     */
    private ClassifyDecisionAdapter[] classify_item_Adapter = new ClassifyDecisionAdapter[1];//各分类的adapter，用来替换listview的item内容
    private static final String TAG="MakeDecisionGuide";

    /**
     * Layout ids of the indicator views in tab order; initView and setIndicatorStatus both walk
     * exactly seven entries.
     */
    private int[] resourceID={R.id.item_indicator_1,R.id.item_indicator_2,R.id.item_indicator_3,
            R.id.item_indicator_4,R.id.item_indicator_5,R.id.item_indicator_6,
            R.id.item_indicator_7};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_decision_guide);
        initView();
        // Pairs with the unregister in onDestroy; while registered, close() finishes this screen
        // when a CloseActivityEvent is posted.
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化视图
     */
    protected void initView(){

        guideTopBar=(TopBarView)findViewById(R.id.ActivityMakeDecisionGuide_topBar);
        // A left tap on the top bar closes the screen; a right tap does nothing.
        guideTopBar.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        //初始化标签指示符
        llRecommandContainer=(LinearLayout)findViewById(R.id.ActivityMakeDecisionGuide_RecommadContainer);
        tvIndicator=new TextViewWithIndicator[7];
        for(int i=0;i<7;i++){
            tvIndicator[i]=(TextViewWithIndicator)findViewById(resourceID[i]);
        }
        //分割线
        divider=findViewById(R.id.ActivityMakeDecisionGuide_divider);
        //目标不存在显示
        llNoDataContainer=(LinearLayout)findViewById(R.id.ActivityMakeDecisionGuide_NoDataContainer);
        // Starts hidden; only a suggestion answer with no matches shows it, and cancel or a later
        // match hides it again.
        llNoDataContainer.setVisibility(View.GONE);
        //推荐词条
        flRecommandList=(ListView)findViewById(R.id.ActivityMakeDecisionGuide_RecommadList);
        actvDecisionName=(EditText)findViewById(R.id.ActivityMakeDecisionGuide_etDecisionInput);
        // Input length is capped by MaxTextLengthFilter with a limit of 20.
        actvDecisionName.setFilters(new InputFilter[] {new MaxTextLengthFilter(20)});
        //监听actvDecisionName状态
        actvDecisionName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: cancel appears, the tabs and divider hide, and
                // the list is emptied until a suggestion answer arrives.
                if(hasFocus) {
                    tvCancle.setVisibility(View.VISIBLE);
                    llRecommandContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    flRecommandList.setAdapter(null);
                }
                else{
                    // Losing focus leaves search mode and reattaches the first classification's
                    // adapter, whichever tab was marked before.
                    if (!hasFocus) {
                        tvCancle.setVisibility(View.GONE);
                        llRecommandContainer.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        flRecommandList.setAdapter(classify_item_Adapter[0]);
                        flRecommandList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //监听输入框
        actvDecisionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change sends its own request with the whole current text. Whichever
                // response is handled last decides what the list shows. Clearing the text also
                // lands here and sends a request for the empty string, whose answer is dropped.
                ApiManager.getInstance().suggestByWord(UserInfoKeeper.getInstance().getAuthorizedToken(),
                        actvDecisionName.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestListener<DataModel>() {
                            @Override
                            public void onSuccess(ResultModel<DataModel> resultModel) {
                                // An answer that arrives once the input is empty (cancel clears
                                // it) leaves the recommendations as they are.
                                if (StringUtils.isEmpty(actvDecisionName.getText().toString())) {
                                    return;
                                }
                                // A non-empty suggestion list gets a fresh SuggestAdapter on every
                                // answer, replacing whatever the list showed.
                                if(resultModel.getData().getSuggest().size()!=0){//模糊搜索出结果
                                    //更新adapter
                                    SuggestAdapter suggestAdapter=new SuggestAdapter(
                                            MakeDecisionGuideActivity.this,0,resultModel.getData().getSuggest());
                                    flRecommandList.setAdapter(suggestAdapter);
                                    flRecommandList.setVisibility(View.VISIBLE);
                                    llNoDataContainer.setVisibility(View.GONE);

                                }
                                else{//搜索不到
                                    // No match: the list hides and the panel offering to create
                                    // the goal appears, its hint quoting the text as it stands
                                    // when the answer is handled.
                                    llNoDataContainer.setVisibility(View.VISIBLE);
                                    flRecommandList.setVisibility(View.GONE);
                                    tvNewDecisionHint.setText("目标\""+
                                            actvDecisionName.getText().toString()+"\""+"尚未被创建");
                                }
                            }

                            // Errors and failures do nothing, so the list keeps showing the
                            // previous result.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //新增目标
        tvNewDecision=(TextView)findViewById(R.id.ActivityMakeDecisionGuide_NewDecision);
        tvNewDecision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes straight from the input at click time, whether or not a
                // suggestion list is showing.
                String decisionName=actvDecisionName.getText().toString();
                if (StringUtils.isEmpty(decisionName)){
                    Toast.makeText(getApplicationContext(),"目标名不可以为空哦~",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent= IntentBuilder.toMakeDetermineDetail(MakeDecisionGuideActivity.this);
                    // The creation type is stored before the next screen opens, because later
                    // screens in the flow branch on MakeDecisionInfoKeeper's type.
                    MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!decisionName.equals("")) {
                        intent.putExtra("decision_name",decisionName);
                    }
                    startActivity(intent);
                    // The guide closes after the hand-off, so going back from the detail screen
                    // does not return here.
                    finish();
                }

            }
        });

        // Looked up after the text watcher is set. Suggestion answers are delivered on the main
        // thread after initView has returned, so the field is set by the time they use it.
        tvNewDecisionHint=(TextView)findViewById(R.id.ActivityMakeDecisionGuide_NewDecisionHint);

        //取消按钮
        tvCancle=(TextView)findViewById(R.id.ActivityMakeDecisionGuide_tvCancle);
        // Hidden until the input gains focus.
        tvCancle.setVisibility(View.GONE);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in order. The keyboard hides, then clearFocus fires the focus
                // listener to restore the tabs. setText then triggers one more suggest request,
                // whose answer is dropped because the text is empty.
                actvDecisionName.clearComposingText();
                //收回键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(actvDecisionName.getWindowToken(), 0);
                //清除焦点，重置EditText状态
                actvDecisionName.clearFocus();
                //清空搜索词条,显示默认推荐界面
                actvDecisionName.setText("");
                //隐藏部分UI
                llNoDataContainer.setVisibility(View.GONE);
                //重设listview的adapter
                flRecommandList.setAdapter(classify_item_Adapter[0]);
            }
        });

        //加载目标分类，初始化推荐列表的adapter
        ApiManager.getInstance().getClassificationOfDecision(
                UserInfoKeeper.getInstance().getAuthorizedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // An empty classification list leaves the adapters empty and the indicators
                        // unnamed.
                        int Adaptersize=resultModel.getData().getClassifyDecision().size();
                        if (Adaptersize!=0){
                            classify_item_Adapter=new ClassifyDecisionAdapter[Adaptersize];
                            for (int i=0;i<Adaptersize;i++){
                                classify_item_Adapter[i]=new ClassifyDecisionAdapter(
                                        MakeDecisionGuideActivity.this,0,
                                        resultModel.getData().getClassifyDecision().get(i).getDecision());
                                String classname=resultModel.getData().getClassifyDecision().get(i).getClass_name();
                                tvIndicator[i].setItem_name(classname);
                                // A final copy of the loop index, so each listener keeps its own
                                // tab number.
                                final int id=i;
                                tvIndicator[i].setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        setIndicatorStatus(id);
                                        flRecommandList.setAdapter(classify_item_Adapter[id]);
                                    }
                                });
                            }
                            // Once built, the first classification is shown and its indicator
                            // marked, matching what losing focus later restores.
                            flRecommandList.setAdapter(classify_item_Adapter[0]);
                            setIndicatorStatus(0);
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        // Failures and errors go to RequestListener's own handling; the adapters
                        // keep their initial single empty slot.
                        super.onFailed(msg);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Hides the indicator on all seven views, then shows it on id alone; id must lie in 0 to 6.
     */
    void setIndicatorStatus(int id) {
        for (int i=0; i < 7; i++){
            tvIndicator[i].setIindicatorVisible(View.INVISIBLE);
        }
        tvIndicator[id].setIindicatorVisible(View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread for any posted CloseActivityEvent, so every
     * registered screen in the flow finishes together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent closeActivityEvent){
        finish();
    }

    @Override
    protected void setTranslucentStatus() {
        // Tints the status bar with R.color.c_000000 and leaves the navigation bar untinted.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint  //通知栏颜色
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint   //手机系统底部导航栏颜色
        tintManager.setNavigationBarTintEnabled(false);
        // 状态栏颜色
        tintManager.setTintColor(getResources().getColor(R.color.c_000000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

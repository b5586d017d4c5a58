/*
 * Runs the screen that sets how many days an existing decision is extended by, then asks the
 * server what the extension costs. The previous decision's id arrives as the DECISION_ID extra and
 * is stored in the MakeDecisionInfoKeeper singleton. The day count comes back from
 * MakeDecisionChooseTime through onActivityResult. Next sends the token, day count and id to
 * ApiManager. On success it writes time and type EXTEND into the keeper and opens
 * MakeDecisionSetMoneyActivity with the fee.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 延长决心设置时间
 */

public class ExtendDecisionSetTimeActivity extends BaseActivity {
    private TopBarView tbvExtend;
    private RelativeLayout rlSetTimeContainer;
    private TextView tvNext;
    private TextView tvExtendTime;
    /**
     * Day count kept as a string without a unit. It starts at "30", the same value
     * onActivityResult falls back to. It is sent both to the chooser (CurTime) and to the fee
     * request.
     */
    private String determineTime="30";//决心时间
    /**
     * Filled only from a successful fee response, then forwarded as the ContinuousMoney float
     * extra.
     */
    private float continuous_money=0;//延长决心费用
    /**
     * Refreshed from the keeper on every Next click before the request is built.
     */
    private String lastID="";//上一决心编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extenddecision);
        // Next reads the id back from the keeper, not from a field. When the stored value is
        // empty, Next only shows a toast and sends no request.
        MakeDecisionInfoKeeper.getInstance().setLast_decision_id(getIntent().getStringExtra("DECISION_ID"));//保存上一决心的ID
        initView();
        // Lets close() receive CloseActivityEvent posts. onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }
    /**
     * Any posted CloseActivityEvent finishes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent close){
        finish();
    }
    private void initView(){
        rlSetTimeContainer=(RelativeLayout)findViewById(R.id.activity_extenddecision_time_container);
        tvNext=(TextView)findViewById(R.id.activity_extenddecision_next);
        tvExtendTime=(TextView)findViewById(R.id.activity_extenddecision_time);
        tvExtendTime.setText(determineTime+"天");
        tbvExtend = (TopBarView) findViewById(R.id.extenddecision_topBar);
        tbvExtend.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {
            }
        });

        rlSetTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooseTimeIntent = new Intent(ExtendDecisionSetTimeActivity.this, MakeDecisionChooseTime.class);
                chooseTimeIntent.putExtra("CurTime",determineTime);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(chooseTimeIntent, 1);
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty(MakeDecisionInfoKeeper.getInstance().getLast_decision_id())){//判断是否获取到上一决心ID
                    lastID=MakeDecisionInfoKeeper.getInstance().getLast_decision_id();
                    // The request is subscribed on the IO scheduler and observed on the main
                    // thread, so onSuccess can update state and start an activity directly.
                    ApiManager.getInstance().getContinuousMoney(UserInfoKeeper.getInstance().getAuthorizedToken(),determineTime,lastID)//调用Api接口获取延长决心费用
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        continuous_money = resultModel.getData().getExtendMoney();//获取延长决心费用
                        // Time and type go into the keeper before the money screen starts, so that
                        // screen reads them from the singleton along with the fee extra.
                        MakeDecisionInfoKeeper.getInstance().setTime(determineTime);
                        MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.EXTEND);
                        Intent payInetent = new Intent(ExtendDecisionSetTimeActivity.this, MakeDecisionSetMoneyActivity.class);
                        payInetent.putExtra("ContinuousMoney",continuous_money);
                        startActivity(payInetent);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Failures and errors use the RequestListener defaults; this screen stays
                        // open with its current values.
                        super.onFailed(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                }else{//上一决心ID获取失败
                    Toast.makeText(getApplicationContext(),"获取上一决心ID失败!",Toast.LENGTH_SHORT).show();
                }


            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){//获取返回选择的时间
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG","requestCode="+requestCode+"resultCode"+resultCode);
        if(requestCode==1){
            // Any code other than RESULT_OK, such as back or cancel, resets the duration to the
            // 30-day default.
            if (resultCode == RESULT_OK) {
                this.determineTime = data.getExtras().getString("DecisiongTime");
                // The returned value is shown as given, without the "天" suffix that the default
                // branch adds.
                tvExtendTime.setText(determineTime);
            }else{
                Toast.makeText(this,"未选择时间，将使用默认参数!",Toast.LENGTH_SHORT).show();
                determineTime="30";
                tvExtendTime.setText(determineTime+"天");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

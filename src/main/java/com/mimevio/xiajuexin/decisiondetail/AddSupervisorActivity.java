/*
 * Lets the user pick supervisors from the app users they follow or from phone contacts, and keeps
 * the picks in the shared MakeDecisionInfoKeeper lists: getSupervisors for users and
 * getContactSupervisors for contacts. Each pick becomes a chip in llAuto whose tag is the user id
 * or the phone number. Tapping a chip removes it from the layout and from the list whose key
 * matches. Contacts are loaded once through PhoneContactInfoKeeper, which drives both the status
 * text and the auto-complete search. refresh rebuilds the chips from the keeper whenever a
 * ContactChooseEvent arrives.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.AutoCompleteContactAdapter;
import com.mimevio.xiajuexin.adapter.ChooseFriendAdapter;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.listener.PhoneContactProgressListener;
import com.mimevio.xiajuexin.makedecision.ContactActivity;
import com.mimevio.xiajuexin.makedecision.ContactChooseEvent;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择朋友列表的页面
 *
 */
public class AddSupervisorActivity extends BaseActivity {

    private ChooseFriendAdapter adapter;
    private ListView list;
    private List<UserModel> friends;
    private LinearLayout llPhoneContact;
    private TextView tvStatus;

    private AutoChangeRowLayout llAuto;
    private AutoCompleteTextView aetSearch;

    /**
     * Request code used when starting ContactActivity from the phone-contact row.
     */
    private final static int REQUEST_CODE_CHOOSE_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_supervisor);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
        // Registration comes after initView, so llAuto already exists if a ContactChooseEvent
        // triggers refresh. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setTopBarListener() {
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    // Releases the MakeDecisionInfoKeeper instance before closing. The right
                    // button instead keeps it and posts AddSupervisorEvent.
                    MakeDecisionInfoKeeper.releaseInstance();
                    AddSupervisorActivity.this.finish();
                }

                @Override
                public void rightClick() {
                    EventBus.getDefault().post(new AddSupervisorEvent());
                    AddSupervisorActivity.this.finish();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContact(ContactChooseEvent contactChooseEvent) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds every chip from scratch: contacts first, labelled and tagged by phone, then users,
     * labelled by username and tagged by user id. llAuto stays hidden when both lists are empty,
     * because it is only made visible inside the loops.
     */
    public void refresh() {
        llAuto.removeAllViews();
        llAuto.setVisibility(View.GONE);
        for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance()
                .getContactSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            llAuto.addView(getAddSupervisor(model.getPhone(), model.getPhone()));
        }
        for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance()
                .getSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            llAuto.addView(getAddSupervisor(model.getUsername(), model.getUserid()));
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        list = (ListView) findViewById(R.id.activity_choose_friend_list);
        llPhoneContact = (LinearLayout) findViewById(R.id.activity_choose_friend_add_container);
        llAuto = (AutoChangeRowLayout) findViewById(R.id.activity_choose_friend_acr);
        aetSearch = (AutoCompleteTextView) findViewById(R.id.activity_choose_friend_et);
        tvStatus = (TextView) findViewById(R.id.activity_choose_friend_status);

        // The status text is shown only while contacts are still loading, and the load callbacks
        // update it.
        if (PhoneContactInfoKeeper.getInstance().isLoaded()) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("正在加载联系人...");
        }
        // Shows chips for any picks the keeper already holds before the follow list arrives.
        refresh();
        // The users this one follows fill the list; a tap on one adds it as a supervisor.
        executeRequest(ApiManager.getInstance().getFollowList(UserInfoKeeper.getInstance().getAuthorizedToken()), new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> resultModel) {
                // adapter stays null until this succeeds. The list has no rows to tap before then,
                // but the chip click handler must still check for null.
                adapter = new ChooseFriendAdapter(AddSupervisorActivity.this, resultModel.getData().getFriends());
                list.setAdapter(adapter);
            }
        });
    }

    /**
     * 注册监听器
     */
    private void registerListener() {
        llPhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactActivity opens only once contacts are loaded. Until then a tap just shows
                // a toast.
                if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
                    showToast("正在加载联系人");
                } else {
                    Intent intent = new Intent(AddSupervisorActivity.this, ContactActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit of 10 counts only app-user supervisors. Contact supervisors are not
                // included in this check.
                if (MakeDecisionInfoKeeper.getInstance().getSupervisors().size() >= 10) {
                    showToast("您可以最多选择10个监督人");
                    return;
                }
                // A user who is already picked is ignored silently, so no duplicate chip is added.
                for (SupervisorModel supervisorModel : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
                    if (adapter.getItem(position).getFriendinfo().getUserid()
                            .equals(supervisorModel.getUserid())) {
                        return;
                    }
                }
                SupervisorModel supervisor = new SupervisorModel();
                supervisor.setUsername(adapter.getItem(position).getFriendinfo().getShowname());
                supervisor.setHead_pic(adapter.getItem(position).getFriendinfo().getHead_pic());
                supervisor.setUser_id(adapter.getItem(position).getFriendinfo().getUserid());
                MakeDecisionInfoKeeper.getInstance().getSupervisors().add(supervisor);
                llAuto.setVisibility(View.VISIBLE);
                llAuto.addView(getAddSupervisor(supervisor.getUsername(), supervisor.getUserid()));
                // Redraws the friend rows after the keeper's list has changed.
                adapter.notifyDataSetChanged();
            }
        });

        // Contacts are loaded only once. When they are already loaded, the search adapter is
        // filled straight from the cached list.
        if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
            PhoneContactInfoKeeper.getInstance().loadData(this, new PhoneContactProgressListener() {

                @Override
                public void onNumberRead(String message) {
                    tvStatus.setText("联系人加载中(" + message + ")");
                }

                @Override
                public void onReadComplete(List<PhoneContactModel> contact) {
                    tvStatus.setText("联系人加载完毕");
                    // Hides the finished message after 2 seconds. The callback runs on the main
                    // thread because it touches the view.
                    Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (tvStatus != null) {
                                tvStatus.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The search field has no adapter until loading completes, so typing earlier
                    // offers no suggestions.
                    aetSearch.setAdapter(new AutoCompleteContactAdapter(AddSupervisorActivity.this,
                            PhoneContactInfoKeeper.getInstance().getContact()));
                }

                @Override
                public void onCanceled() {
                    // On cancel the status turns red and the search field never gets an adapter.
                    tvStatus.setText("联系人加载失败");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }
            });
        } else {
            aetSearch.setAdapter(new AutoCompleteContactAdapter(AddSupervisorActivity.this,
                    PhoneContactInfoKeeper.getInstance().getContact()));
        }

        aetSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhoneContactModel contact = (PhoneContactModel) parent.getItemAtPosition(position);
                // Contacts are matched by phone string. A number already picked only shows a
                // toast.
                for (PhoneContactModel phoneContactModel : MakeDecisionInfoKeeper.getInstance()
                        .getContactSupervisors()) {
                    if (phoneContactModel.getPhone().equals(contact.getPhone())) {
                        Toast.makeText(AddSupervisorActivity.this, "已选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                MakeDecisionInfoKeeper.getInstance().getContactSupervisors().add(contact);
                llAuto.setVisibility(View.VISIBLE);
                llAuto.addView(getAddSupervisor(contact.getPhone(), contact.getPhone()));

                // Clearing the field leaves it ready for the next search. The empty text passes
                // the length check in afterTextChanged untouched.
                aetSearch.setText("");
                aetSearch.dismissDropDown();//关闭补全下拉框
            }
        });
        aetSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 11 characters. Pasting 13 characters deletes positions 11 to 13,
                // keeping the first 11, and shows a toast.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                    showToast("不能超过11位");
                }
            }
        });
    }

    /**
     * Builds one chip. Its tag is the key that the click handler matches against both keeper
     * lists.
     */
    private TextView getAddSupervisor(final String name, final String tag) {
        final TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTextSize(12);
        tv.setTag(tag);
        tv.setBackgroundResource(R.drawable.bg_add_supervier);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the last chip is removed, llAuto is hidden again.
                llAuto.removeView(tv);
                if(llAuto.getChildCount()==0){
                    llAuto.setVisibility(View.GONE);
                }
                // A chip does not record which list it came from, so its tag is checked against
                // both lists. The break after a removal stops the for-each before it would step on
                // the modified list.
                for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance()
                        .getContactSupervisors()) {
                    if (model.getPhone().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getContactSupervisors().remove(model);
                        break;
                    }
                }
                for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance()
                        .getSupervisors()) {
                    if (model.getUserid().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getSupervisors().remove(model);
                        // A user chip can exist before the follow list has loaded, because refresh
                        // builds chips from the keeper. In that case adapter is still null.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        });
        return tv;
    }
}

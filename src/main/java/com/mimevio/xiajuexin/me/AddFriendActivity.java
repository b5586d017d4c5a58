/*
 * Lets the user pick contacts as supervisors, either from an auto-complete field fed by the
 * phone's contact list or from a separate contact screen, and shows each pick as a removable tag
 * in a wrapping row layout. Picks live in the shared MakeDecisionInfoKeeper singleton, which holds
 * both phone contacts and supervisors from the server. refresh rebuilds every tag from that
 * keeper, both when the screen opens and whenever a ContactChooseEvent arrives. Contacts come from
 * PhoneContactInfoKeeper, which may already be loaded, so the status line and the auto-complete
 * adapter are set up either at once or when loading ends.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.AutoCompleteContactAdapter;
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
 * <p> 描述 有联系人列表的APP： 获取联系人列表，点击自动补全列表或者拉起联系人列表，选择后在自动排版布局中增加控件</p>
 */

public class AddFriendActivity extends BaseActivity {
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 1;

    /**
     * 手机联系人自动补全view
     */
    private AutoCompleteTextView aetSearch;
    /**
     * 添加手机联系人入口
     */
    private LinearLayout llPhoneContact;
    /**
     * 自动换行布局
     */
    private AutoChangeRowLayout llAuto;
    /**
     * 状态
     */
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
        // Registration lets refreshContact receive ContactChooseEvent on the main thread;
        // onDestroy unregisters this screen again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setTopBarListener() {
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    finish();
                }

                @Override
                public void rightClick() {
                    // Follows each chosen contact by phone; each answer outlives this screen.
                    for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                        ApiManager.getInstance().follow(UserInfoKeeper.getInstance().getAuthorizedToken(), model.getPhone())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RequestListener<DataModel>() {
                                    @Override
                                    public void onSuccess(ResultModel<DataModel> resultModel) {
                                    }
                                });
                    }
                    // The screen closes as soon as the requests are started, without waiting for
                    // any answer.
                    finish();
                }
            });
        }
    }

    /**
     * Rebuilds the tag row when a ContactChooseEvent is posted, so choices made on the contact
     * screen show up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContact(ContactChooseEvent contactChooseEvent) {
        refresh();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared pick holder is released when the screen goes away; while the screen lives,
        // refresh and the listeners reach it through getInstance.
        MakeDecisionInfoKeeper.releaseInstance();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the row and re-adds every pick: phone contacts first, tagged by phone, then
     * supervisors, shown by username and tagged by user id. The row starts hidden and is shown
     * only once a loop adds a tag, so with both lists empty it stays GONE.
     */
    public void refresh() {
        llAuto.removeAllViews();
        llAuto.setVisibility(View.GONE);
        for (PhoneContactModel phoneContact : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            // The phone number serves as both label and tag, because the tag's click handler
            // matches phone contacts by phone.
            llAuto.addView(getAddSupervisor(phoneContact.getPhone(), phoneContact.getPhone()));
        }
        for (SupervisorModel supervisorModel : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            llAuto.addView(getAddSupervisor(supervisorModel.getUsername(), supervisorModel.getUserid()));
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        llPhoneContact = (LinearLayout) findViewById(R.id.activity_choose_friend_add_container);
        llAuto = (AutoChangeRowLayout) findViewById(R.id.activity_choose_friend_acr);
        aetSearch = (AutoCompleteTextView) findViewById(R.id.activity_choose_friend_et);
        tvStatus = (TextView) findViewById(R.id.activity_choose_friend_status);
        // When contacts are already loaded the status line is hidden; otherwise it shows a loading
        // message until the loader reports progress.
        if (PhoneContactInfoKeeper.getInstance().isLoaded()) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("正在加载联系人...");
        }
        // Draws whatever picks the keeper holds when the screen opens.
        refresh();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        llPhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact screen opens only once loading has finished; before that a toast is
                // shown instead.
                if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
                    showToast("正在加载联系人");
                } else {
                    Intent i = new Intent(AddFriendActivity.this, ContactActivity.class);
                    startActivity(i);
                }
            }
        });
        // Loading starts only if no earlier load has finished; in that case the adapter is
        // attached in onReadComplete, otherwise right away in the else branch.
        if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
            PhoneContactInfoKeeper.getInstance().loadData(this, new PhoneContactProgressListener() {
                @Override
                public void onNumberRead(String number) {
                    // Shows the progress value passed by the loader inside the status text.
                    tvStatus.setText("联系人加载中(" + number + ")");
                }

                @Override
                public void onReadComplete(List<PhoneContactModel> phoneContacts) {
                    tvStatus.setText("联系人加载完毕");
                    // The done message stays for two seconds, then the status line is hidden; the
                    // timer delivers on the main thread, so the view can be touched there.
                    Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (tvStatus != null) {
                                tvStatus.setVisibility(View.GONE);
                            }
                        }
                    });
                    aetSearch.setAdapter(new AutoCompleteContactAdapter(AddFriendActivity.this, PhoneContactInfoKeeper.getInstance().getContact()));
                }

                @Override
                public void onCanceled() {
                    // After a cancel the status stays visible in red and no adapter is attached,
                    // so the field offers no suggestions.
                    tvStatus.setText("联系人加载失败");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }
            });
        } else {
            aetSearch.setAdapter(new AutoCompleteContactAdapter(this, PhoneContactInfoKeeper.getInstance().getContact()));
        }
        aetSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A contact whose phone matches one already picked is not added again and only
                // gets a toast. Because matching is by phone, two contact entries with the same
                // number count as one pick.
                PhoneContactModel phoneContactModel = (PhoneContactModel) parent.getItemAtPosition(position);
                for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                    if (model.getPhone().equals(phoneContactModel.getPhone())) {
                        Toast.makeText(AddFriendActivity.this, "已选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Adds to the shared list and appends one tag instead of calling refresh, so the
                // existing tags stay as they are.
                MakeDecisionInfoKeeper.getInstance().getContactSupervisors().add(phoneContactModel);

                llAuto.setVisibility(View.VISIBLE);
                llAuto.addView(getAddSupervisor(phoneContactModel.getPhone(), phoneContactModel.getPhone()));
                // Clears the field and closes the drop-down, ready for the next pick.
                aetSearch.setText("");
                aetSearch.dismissDropDown();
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
                // Input is capped at 11 characters. For example, pasting 13 digits keeps the first
                // 11 and shows a toast. The delete fires this watcher again, but the length is
                // then 11, so nothing more happens.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                    showToast("不能超过11位");
                }
            }
        });
    }

    /**
     * 获取动态添加的控件
     *
     * @param name 用户名
     * @param tag  用于在点击之后找到所对应的数据、
     * @return 返回TextView
     */
    private TextView getAddSupervisor(String name, String tag) {
        // Builds a wrap-content tag whose tag value links it back to its pick. A click removes
        // both the view and the matching entry in the keeper.
        final TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTag(tag);
        tv.setBackgroundResource(R.drawable.bg_add_supervier);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAuto.removeView(tv);
                // Hides the row once its last tag is removed, the same rule refresh follows.
                if (llAuto.getChildCount() == 0) {
                    llAuto.setVisibility(View.GONE);
                }
                // The tag is matched against phone contacts by phone and against supervisors by
                // user id, and each loop removes at most its first match. The break ends the loop
                // right after the removal, before the iterator advances again.
                for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                    if (model.getPhone().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getContactSupervisors().remove(model);
                        break;
                    }
                }
                for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
                    if (model.getUserid().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getSupervisors().remove(model);
                        break;
                    }
                }
            }
        });
        return tv;
    }

}

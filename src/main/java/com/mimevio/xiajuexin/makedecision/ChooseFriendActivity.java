/*
 * Lets the user choose supervisors from two sources: the users returned by the follow-list
 * request, and phone contacts found through the search field or picked on ContactActivity. Each
 * choice is stored in the shared MakeDecisionInfoKeeper lists and also shown as a chip in llAuto,
 * whose tag holds the user id or phone number so a tap on the chip can remove both.
 * ContactActivity rewrites the contact list and posts ContactChooseEvent, and refreshContact then
 * rebuilds every chip; CloseActivityEvent finishes this screen. The keeper lists are cleared in
 * onDestroy, so a choice lasts only while this screen exists.
 */
package com.mimevio.xiajuexin.makedecision;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.AutoCompleteContactAdapter;
import com.mimevio.xiajuexin.adapter.ChooseFriendAdapter;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.listener.PhoneContactProgressListener;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChooseFriendActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult when ContactActivity is opened; the chosen contacts reach
     * this screen through ContactChooseEvent.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 1;
    private ListView list;
    private LinearLayout llPhoneContact;
    /**
     * Holds one chip per chosen supervisor, and its child count is the number that refreshNextBtn
     * shows.
     */
    private AutoChangeRowLayout llAuto;
    private AutoCompleteTextView aetSearch;
    private List<UserModel> friends;
    private ChooseFriendAdapter adapter;
    private TextView tvStatus;
    private TextView tvNext;
    private RelativeLayout rlNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_friend);
        super.onCreate(savedInstanceState);
        initView();
        // Uses the views that initView looks up, so it must run after initView.
        registerListener();
        // Lets close and refreshContact receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent closeActivityEvent) {
        // Runs on the main thread when any screen posts CloseActivityEvent.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContact(ContactChooseEvent contactChooseEvent) {
        // Chips are rebuilt from scratch because ContactActivity may have both added and dropped
        // contacts; the row is hidden first and shown again only if a loop adds a chip, so empty
        // lists leave it gone.
        llAuto.removeAllViews();
        llAuto.setVisibility(View.GONE);
        for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            // Contact chips use the phone number as both label and tag, which is what the chip's
            // click handler compares with getPhone().
            llAuto.addView(getAddSupervisor(model.getPhone(), model.getPhone()));
        }
        for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
            llAuto.setVisibility(View.VISIBLE);
            // Friend chips show the username but carry the user id as tag, matched later against
            // getUserid().
            llAuto.addView(getAddSupervisor(model.getUsername(), model.getUserid()));
        }
        refreshNextBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared lists means the next visit starts with nothing chosen.
        MakeDecisionInfoKeeper.getInstance().getSupervisors().clear();
        MakeDecisionInfoKeeper.getInstance().getContactSupervisors().clear();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        list = ((ListView) findViewById(R.id.activity_choose_friend_list));
        llPhoneContact = (LinearLayout) findViewById(R.id.activity_choose_friend_add_container);
        llAuto = (AutoChangeRowLayout) findViewById(R.id.activity_choose_friend_acr);
        aetSearch = (AutoCompleteTextView) findViewById(R.id.activity_choose_friend_et);
        tvStatus = ((TextView) findViewById(R.id.activity_choose_friend_status));
        tvNext = (TextView) findViewById(R.id.activity_choose_friend_next);
        rlNext = (RelativeLayout) findViewById(R.id.activity_choose_friend_no_supervisor);
        // The status line is shown only while contacts are still loading; registerListener starts
        // that load.
        if (PhoneContactInfoKeeper.getInstance().isLoaded()) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("正在加载联系人...");
        }
        // No chips exist yet at this point, so the bottom text starts as no_supervisor.
        refreshNextBtn();
        // The users this one follows fill the list; a tap on one adds it as a supervisor.
        executeRequest(ApiManager.getInstance().getFollowList(UserInfoKeeper.getInstance().getAuthorizedToken()), new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> resultModel) {
                // adapter stays null until this succeeds; before that the list has no rows, so its
                // item listener cannot fire.
                adapter = new ChooseFriendAdapter(ChooseFriendActivity.this, resultModel.getData().getFriends());
                list.setAdapter(adapter);
            }
        });
    }

    private void registerListener() {

        llPhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactActivity reads the loaded contact list, so it is opened only once loading
                // has finished.
                if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
                    showToast("正在加载联系人");
                } else {
                    Intent intent = new Intent(ChooseFriendActivity.this, ContactActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only friend supervisors are counted in this check.
                if (MakeDecisionInfoKeeper.getInstance().getSupervisors().size() < 10) {
                    // Ignore friends that are already chosen
                    for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
                        // Friends are matched by user id; tapping one already chosen returns
                        // quietly with no toast.
                        if (adapter.getItem(position).getFriendinfo().getUserid().equals(model.getUserid())) {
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
                    // The list rows are redrawn after the shared supervisor list changed.
                    adapter.notifyDataSetChanged();
                    refreshNextBtn();
                } else {
                    showToast("您可以最多选择10个监督人");
                }
            }
        });

        // When contacts are already loaded, the search adapter is attached at once; otherwise it
        // is attached in onReadComplete, after the data exists.
        if (!PhoneContactInfoKeeper.getInstance().isLoaded()) {
            PhoneContactInfoKeeper.getInstance().loadData(this, new PhoneContactProgressListener() {
                @Override
                public void onNumberRead(String number) {
                    // Shows the progress value reported by the loader while reading goes on.
                    tvStatus.setText("联系人加载中(" + number + ")");
                }

                @Override
                public void onReadComplete(List<PhoneContactModel> contacts) {
                    tvStatus.setText("联系人加载完毕");
                    // Hide the status line two seconds after loading finished
                    Observable.timer(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (tvStatus != null)
                                        tvStatus.setVisibility(View.GONE);
                                }
                            });
                    // The search field gets suggestions only after all contacts are read.
                    aetSearch.setAdapter(new AutoCompleteContactAdapter(ChooseFriendActivity.this, PhoneContactInfoKeeper.getInstance().getContact()));

                }

                @Override
                public void onCanceled() {
                    // On cancel the status line stays visible in red and the search field gets no
                    // adapter.
                    tvStatus.setText("联系人加载失败");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }
            });
        } else {
            aetSearch.setAdapter(new AutoCompleteContactAdapter(ChooseFriendActivity.this, PhoneContactInfoKeeper.getInstance().getContact()));
        }

        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on does not need any supervisor; with no chips the text reads
                // no_supervisor.
                Intent intent = new Intent(ChooseFriendActivity.this, NewDecisionDetailActivity.class);
                startActivity(intent);
            }
        });

        aetSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items from AutoCompleteContactAdapter are PhoneContactModel objects.
                PhoneContactModel contact = (PhoneContactModel) parent.getItemAtPosition(position);
                for (PhoneContactModel phoneContactModel : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                    // Contacts count as duplicates by phone number, and a duplicate only shows a
                    // toast.
                    if (phoneContactModel.getPhone().equals(contact.getPhone())) {
                        Toast.makeText(ChooseFriendActivity.this, "已选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                MakeDecisionInfoKeeper.getInstance().getContactSupervisors().add(contact);
                llAuto.setVisibility(View.VISIBLE);
                llAuto.addView(getAddSupervisor(contact.getPhone(), contact.getPhone()));
                // Clearing the field and closing the drop-down readies it for the next search; the
                // empty text passes the length check below with no effect.
                aetSearch.setText("");
                aetSearch.dismissDropDown();
                refreshNextBtn();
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

                // Phone numbers are limited to 11 digits
                if (s.length() > 11) {
                    // For example, pasting 13 digits deletes positions 11 and 12 and keeps the
                    // first 11; the delete fires afterTextChanged again, but the length is then
                    // 11, so it does not loop.
                    s.delete(11, s.length());
                    showToast("不能超过11位");
                }
            }
        });
    }

    private void refreshNextBtn() {
        // Friend and contact chips are counted together, so two friends and one contact show
        // num_choosed with 3.
        if (llAuto.getChildCount() == 0) {
            tvNext.setTextColor(getResources().getColor(R.color.c_484848));
            tvNext.setText(getString(R.string.no_supervisor));
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.c_2095f3));
            tvNext.setText(getString(R.string.num_choosed, llAuto.getChildCount()));
        }
    }

    /**
     * Builds a chip labelled name; callers must pass the phone number as tag for contacts and the
     * user id for friends, since removal matches on exactly those.
     */
    private TextView getAddSupervisor(String name, String tag) {
        final TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTextSize(12);
        tv.setTag(tag);
        tv.setBackgroundResource(R.drawable.bg_add_supervier);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        // Clicking a chosen supervisor removes it again
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip leaves the row first, and the row is hidden once it is empty.
                llAuto.removeView(tv);
                if (llAuto.getChildCount() == 0) {
                    llAuto.setVisibility(View.GONE);
                }
                // The tag does not say which list it came from, so both are searched; break
                // straight after remove stops the for-each before it steps over the changed list,
                // which would otherwise throw ConcurrentModificationException.
                for (PhoneContactModel model : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                    if (model.getPhone().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getContactSupervisors().remove(model);
                        break;
                    }
                }
                for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
                    if (model.getUserid().equals(tv.getTag())) {
                        MakeDecisionInfoKeeper.getInstance().getSupervisors().remove(model);
                        // Only friend removals refresh the list, since only they change what it
                        // shows.
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Updates the count text to match the chips that remain.
                refreshNextBtn();
            }
        });
        return tv;
    }
}

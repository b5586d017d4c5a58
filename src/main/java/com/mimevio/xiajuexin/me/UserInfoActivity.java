/*
 * Hub screen for the user's own area: it shows the account balance and links to the detail,
 * account, decision and friends screens. In onCreate a UserInfoPresenter is created, and it
 * registers itself through setPresenter. onResume shows the spinner and calls the presenter's
 * start, and the answer arrives in showBalance. onDestroy calls destory so that a reply arriving
 * after the screen is gone is dropped.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class UserInfoActivity extends BaseActivity implements IUserInfoContract.View, View.OnClickListener{
    private SwipeRefreshLayout mRefreshLayout;
    private IUserInfoContract.Presenter mUserInfoPresenter;
    private TopBarView topBarView;
    private RelativeLayout rlDetail, rlAccount, rlDetaimine, rlFriends;
    private TextView tvBalance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
        new UserInfoPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showBalance disables the layout after each load, so it is re-enabled here before the
        // resume-time refresh.
        mRefreshLayout.setEnabled(true);
        // Posted so that the spinner is set after the layout is attached; onRefresh then starts
        // the balance request.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, so a balance reply arriving after destruction is
        // not delivered to this activity.
        mUserInfoPresenter.destory();
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        topBarView = (TopBarView) findViewById(R.id.activity_user_info_top);
        rlDetail = (RelativeLayout) findViewById(R.id.activity_user_info_avatar_container);
        rlAccount = (RelativeLayout) findViewById(R.id.activity_user_info_account_container);
        rlDetaimine = (RelativeLayout) findViewById(R.id.activity_user_info_my_determine_container);
        rlFriends = (RelativeLayout) findViewById(R.id.activity_user_info_friends_container);
        tvBalance = (TextView) findViewById(R.id.activity_user_info_account_balance);

    }

    private void registerListener() {
        rlDetail.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlDetaimine.setOnClickListener(this);
        rlFriends.setOnClickListener(this);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                UserInfoActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void showBalance(String balance) {
        // Runs only while the spinner is on. It stops and disables pull-to-refresh, so the screen
        // refreshes only on the next resume.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setEnabled(false);
        }
        // On a failed request the presenter passes null here; on success the text already carries
        // the ￥ prefix.
        tvBalance.setText(balance);
    }

    @Override
    public void setPresenter(IUserInfoContract.Presenter presenter) {
        this.mUserInfoPresenter = presenter;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_user_info_avatar_container:
                // The detail screen is opened with a plain Intent, while the other three
                // destinations come from IntentBuilder.
                Intent intent = new Intent(this, UserDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_user_info_account_container:
                startActivity(IntentBuilder.toAccount(this));
                break;
            case R.id.activity_user_info_my_determine_container:
                startActivity(IntentBuilder.toMyDecision(this));
                break;
            case R.id.activity_user_info_friends_container:
                startActivity(IntentBuilder.toFriend(this));
                break;
            default:
                break;
        }
    }

    public void onRefresh() {
        mUserInfoPresenter.start();
    }
}

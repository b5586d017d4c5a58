/*
 * Shows the user's account balance and routes to history, withdrawal and deposit screens. Each
 * time the screen resumes, onResume turns on the refresh spinner and calls onRefresh, which
 * fetches the balance with the stored token through executeRequest. Both success and failure stop
 * the spinner and switch the swipe layout off again, so the balance reloads on every return to the
 * screen rather than by pulling down.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class AccountActivity extends BaseActivity {
    private SwipeRefreshLayout mRefreshLayout;
    private TopBarView topBarView;
    //余额
    private TextView tvBalance;
    //提取按钮
    private TextView tvWithdraw;
    //充值按钮
    private TextView tvDeposite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        topBarView = (TopBarView) findViewById(R.id.activity_account_top);
        tvBalance = (TextView) findViewById(R.id.activity_account_num);
        tvWithdraw = (TextView) findViewById(R.id.activity_account_withdraw);
        tvDeposite = (TextView) findViewById(R.id.activity_account_deposit);
    }

    private void registerListener() {
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                AccountActivity.this.finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent(AccountActivity.this, AccountHistoryActivity.class);
                AccountActivity.this.startActivity(intent);
            }
        });

        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.this.startActivity(new Intent(AccountActivity.this, WithDrawActivity.class));
            }
        });

        tvDeposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.this.startActivity(IntentBuilder.toDeposit(AccountActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled here because each finished request disables the layout; without this,
        // setRefreshing below would act on a disabled layout.
        mRefreshLayout.setEnabled(true);
        // Posted so the spinner is started after the layout has been attached and measured;
        // calling setRefreshing directly in onResume can leave it invisible.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Uses the token from UserInfoKeeper; the result arrives through the listener, not as a return
     * value.
     */
    public void onRefresh() {
        executeRequest(ApiManager.getInstance().getBalance(UserInfoKeeper.getInstance().getAuthorizedToken()), new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> resultModel) {
                // Normally true, since onResume always starts the spinner before calling this; the
                // guard keeps a second call from re-disabling an idle layout.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setEnabled(false);
                }
                // The balance from the response is shown after a fixed leading character, with no
                // number formatting applied here.
                tvBalance.setText("\uffe5" + resultModel.getData().getBalance());
            }

            @Override
            public void onFailed(String msg) {
                // The base listener's failure handling runs first; the balance text is left as it
                // was, so an earlier value stays on screen.
                super.onFailed(msg);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
    }
}

/*
 * Submits a withdrawal. The amount, account and account name fields are read when the button is
 * tapped and sent as typed, together with the stored auth token, through depositAli. On success it
 * opens WithdrawSuccessActivity and closes this form.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

public class WithDrawActivity extends BaseActivity {
    private EditText etMoney, etAli, etAliName;
    private TextView tvWithdraw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
    }

    private void initView() {
        etMoney = (EditText) findViewById(R.id.activity_withdraw_money);
        etAli = (EditText) findViewById(R.id.activity_withdraw_alipay_account);
        tvWithdraw = (TextView) findViewById(R.id.activity_withdraw_btn);
        etAliName = (EditText) findViewById(R.id.activity_withdraw_alipay_account_name);
    }

    private void registerListener() {
        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is token, account, amount, account name, which differs from
                // the order in which the fields are declared.
                executeRequest(
                        ApiManager.getInstance().depositAli(UserInfoKeeper.getInstance().getAuthorizedToken(), etAli.getText().toString(), etMoney.getText().toString(), etAliName.getText().toString())
                        , new RequestListener<DataModel>() {
                            @Override
                            public void onSuccess(ResultModel<DataModel> resultModel) {
                                // Finishing right after starting the success screen removes the
                                // form from the back stack, so pressing back does not return to
                                // it.
                                Intent intent = new Intent(WithDrawActivity.this, WithdrawSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
        });
    }
}

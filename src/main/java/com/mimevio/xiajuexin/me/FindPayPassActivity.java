/*
 * Checks the entered login password with the server through verifyPassword, using the authorized
 * token. On success it posts a VerifyPasswordSuccessEvent on the default EventBus and closes the
 * screen.
 */
package com.mimevio.xiajuexin.me;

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

import org.greenrobot.eventbus.EventBus;

public class FindPayPassActivity extends BaseActivity {

    private EditText etLoginPass;
    private TextView tvOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pay_pass);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView(){
        etLoginPass = (EditText) findViewById(R.id.activity_find_pass_pwd);
        tvOK = (TextView) findViewById(R.id.activity_find_pass_ok);
    }

    private void registerListener(){
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is sent exactly as typed, including an empty value; there is no
                // local validation.
                String pass = etLoginPass.getText().toString();
                executeRequest(ApiManager.getInstance().verifyPassword(UserInfoKeeper.getInstance().getAuthorizedToken(), pass), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The event carries no data, so listeners learn only that verification
                        // passed.
                        EventBus.getDefault().post(new VerifyPasswordSuccessEvent());
                        finish();
                    }
                });
            }
        });
    }
}

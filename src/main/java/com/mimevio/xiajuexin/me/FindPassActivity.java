/*
 * Resets the login password by SMS. The send button checks the phone format and asks the server
 * whether the number is registered; when that reply's status is 0, it requests a find-password SMS
 * code. The code and phone from a successful reply are kept in fields, and a 60-second countdown
 * blocks resending. The OK button compares the typed code and phone with those fields, checks the
 * new password's length and then calls findPass.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.PhoneNumberUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FindPassActivity extends BaseActivity {

    private EditText etCellphone; // 用户输入的手机号码
    private Button btnVerifyCode;
    private EditText etVerifyCode; // 用户输入的验证码
    private EditText etNewPass;
    private TextView tvOK;

    /**
     * Null until a send succeeds; OK compares against it with String.equals, so before any send
     * every attempt is rejected as a wrong code.
     */
    private String verifyCode; // 发送后服务端返回的正确验证码
    /**
     * Stored with the code so that OK rejects a phone number edited after the code was sent.
     */
    private String verifyPhone; // 验证码发往的手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pass);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView(){
        etCellphone = (EditText) findViewById(R.id.activity_find_pass_et);
        btnVerifyCode = (Button) findViewById(R.id.activity_find_pass_send);
        etVerifyCode = (EditText) findViewById(R.id.activity_find_pass_veri);
        etNewPass = (EditText) findViewById(R.id.activity_find_pass_newpwd);
        tvOK = (TextView) findViewById(R.id.activity_find_pass_ok);
    }

    private void registerListener(){
        btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etCellphone.getText().toString();
                if (!PhoneNumberUtils.isMobileNO(phone)) { // 检查手机号码格式是否合法。
                    showToast(getResources().getString(R.string.please_enter_correct_phone));
                    return;
                }
                executeRequest(ApiManager.getInstance().isRegister(UserInfoKeeper.getInstance().getAnonymousToken(), phone).flatMap(new Func1<ResultModel<DataModel>, Observable<ResultModel<DataModel>>>() {
                    @Override
                    public Observable<ResultModel<DataModel>> call(ResultModel<DataModel> dataModelResultModel) {
                        // Status 0 from isRegister leads on to the SMS request; any other status
                        // passes the isRegister reply downstream unchanged as the final result.
                        return dataModelResultModel.getStatus() == 0 ? ApiManager.getInstance().getSMSVerify(UserInfoKeeper.getInstance().getAnonymousToken(), phone,getString(R.string.sms_operation_findpwd)) : Observable.just(dataModelResultModel);
                    }
                }), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // The code is read from the reply's data, and the phone is captured in the
                        // same step so both belong to the same send.
                        verifyCode = resultModel.getData().getCode();
                        verifyPhone = phone;
                        setTimerTask();
                    }
                });
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!etVerifyCode.getText().toString().equals(verifyCode) || !etCellphone.getText().toString().equals(verifyPhone)){
                    showToast("验证码错误");
                    return;
                }
                String newPass = etNewPass.getText().toString();
                String account = etCellphone.getText().toString();
                // Accepted length is 6 to 20 characters inclusive, e.g. 5 is too short and 21 too
                // long.
                if(newPass.length() < 6){//密码过短
                    showToast("密码过短");
                    return;
                }
                if(newPass.length() > 20){//密码过长
                    showToast("密码过长");
                    return;
                }
                // The typed phone is sent as the account, along with the authorized token.
                executeRequest(ApiManager.getInstance().findPass(UserInfoKeeper.getInstance().getAuthorizedToken(), account, newPass), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        showToast("新密码设置成功");
                        finish();
                    }
                });
            }
        });
    }

    private void setTimerTask(){
        // interval emits 0, 1, 2… one second apart and take(61) keeps 0 to 60, so the label counts
        // from 60 down to 0 before onCompleted re-enables the button. The first tick arrives one
        // second after the call.
        executeRequest(Observable.interval(1, TimeUnit.SECONDS).take(61), new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                btnVerifyCode.setClickable(true);
                btnVerifyCode.setText(getString(R.string.send_verify_code));
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Long second) {
                // Remaining seconds are 60 minus the tick, e.g. tick 0 shows 60 and tick 60 shows
                // 0; clickable is reset to false on every tick.
                btnVerifyCode.setText(getString(R.string.resend, 60 - second));
                btnVerifyCode.setClickable(false);
            }
        });
    }
}

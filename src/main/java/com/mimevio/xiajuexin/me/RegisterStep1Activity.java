/*
 * Binds a mobile number to the signed-in account. The verify button checks the number and asks the
 * server whether it is registered. Depending on that reply it chains an SMS code request, then
 * starts a 60-second countdown on the button. The server's code and the number it went to are kept
 * in fields. The OK button compares them with what the user typed before calling bindCellphone
 * with the authorized token, so OK can only succeed after a code request has filled those fields.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.util.Log;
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
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterStep1Activity extends BaseActivity {
    private TopBarView topBarView;

    private TextView tvOK;
    private EditText etCellphone;
    private Button btnVerifyCode;
    private EditText etVerifyCode;

    /**
     * Code returned by the SMS request and the number it was sent to. Both stay null until the
     * first successful request, so tapping OK with a valid number before that shows the
     * verify-code error, because equals(null) is false.
     */
    private String code;
    private String codePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_1);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView() {
        tvOK = findViewById(R.id.activity_register_ok);
        etCellphone = findViewById(R.id.activity_register_phone);
        btnVerifyCode = findViewById(R.id.activity_register_btn_verify);
        etVerifyCode = findViewById(R.id.activity_register_verify_code);
    }

    private void registerListener() {
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etCellphone.getText().toString();
                String vcode = etVerifyCode.getText().toString();

                if (!PhoneNumberUtils.isMobileNO(phone)) {
                    showToast(getResources().getString(R.string.please_enter_correct_phone));
                    return;
                }

                // Both the typed code and the typed number must match the pair stored by the last
                // request, so changing the number after receiving a code is rejected.
                if (vcode.equals(code) && phone.equals(codePhone)) {
                    ApiManager.getInstance().bindCellphone(
                            UserInfoKeeper.getInstance().getAuthorizedToken(),
                            phone
                    ).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    Log.i("RegisterStep1Activity", "绑定成功"+String.valueOf(resultModel.getData()));
                                    UserInfoKeeper.getInstance().saveCellphonenum(phone);
                                }
                            });

                    // finish runs right after subscribing, without waiting for the reply; the
                    // cellphone is saved to UserInfoKeeper only in the success callback.
                    finish();
                } else {
                    showToast(getResources().getString(R.string.verify_code_error));
                }


            }

        });

        btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etCellphone.getText().toString();
                if (!PhoneNumberUtils.isMobileNO(phone)) {
                    showToast(getResources().getString(R.string.please_enter_correct_phone));
                    return;
                }

                // The registration check runs first, and its reply decides inside flatMap whether
                // the SMS request is made at all.
                Observable<ResultModel<DataModel>> o = ApiManager.getInstance().isRegister(
                        UserInfoKeeper.getInstance().getAuthorizedToken(),
                        phone);
                executeRequest(o.flatMap(new Func1<ResultModel<DataModel>, Observable<ResultModel<DataModel>>>() {
                    @Override
                    public Observable<ResultModel<DataModel>> call(ResultModel<DataModel> resultModel) {
                        // Status 1 sends the SMS request. Any other status is rewritten to a
                        // status-1 reply with a fixed message and passed downstream in place of an
                        // SMS reply.
                        if (resultModel.getStatus() == 1) {
                            return ApiManager.getInstance().getSMSVerify(
                                    UserInfoKeeper.getInstance().getAuthorizedToken(),
                                    phone,
                                    getString(R.string.sms_operation_bindcellphone));
                        } else {
                            // 手机号已绑定，不发送验证码，直接返回提示信息
                            resultModel.setStatus(1);
                            resultModel.setMsg("该手机号已绑定");
                            return Observable.just(resultModel);
                        }
                    }
                }), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Records the code together with the number it belongs to, then locks the
                        // button with the countdown.
                        code = resultModel.getData().getCode();
                        codePhone = phone;
                        setTimerTask();
                    }
                });
            }
        });
    }

    private void setTimerTask() {
        // interval emits 0, 1, 2 and so on one second apart, and take(61) stops after 61 values.
        // The label therefore counts from 60 - 0 = 60 down to 60 - 60 = 0 over about a minute.
        // onCompleted then re-enables the button and restores its text.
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
                // setClickable(false) is repeated on each tick. The first tick arrives one second
                // after the timer starts, so the button stays clickable for that first second.
                btnVerifyCode.setText(getString(R.string.resend, 60 - second));
                btnVerifyCode.setClickable(false);
            }
        });
    }
}

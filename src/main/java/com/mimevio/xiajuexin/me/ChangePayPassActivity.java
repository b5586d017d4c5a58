/*
 * Runs the pay-password flow as a small state machine driven by hasSetPayPass and password. If a
 * pay password is stored, the user first re-enters it and it is compared on the device; a match,
 * or a VerifyPasswordSuccessEvent, moves on to setting a new one. The new one must be entered
 * twice with equal values. It is then sent with modPayPwd, and on status 0 the user page is
 * fetched so the refreshed user can be saved before the screen closes. Backing out asks for
 * confirmation through a dialog, and the forget link opens FindPayPassActivity.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.dialog.GiveUpSetPayPassDialog;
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

import rx.Observable;
import rx.functions.Func1;

public class ChangePayPassActivity extends BaseActivity {
    private GiveUpSetPayPassDialog dialog;
    private GridPasswordView passwordView;
    private TextView label;
    private TextView status;
    private TextView forget;

    /**
     * True while the screen waits for the current pay password; false while a new one is being
     * entered.
     */
    private boolean hasSetPayPass = true; //是否已经设置过支付密码
    /**
     * First entry of the new password; empty or null until that first entry is complete, and reset
     * to null to start the pair over.
     */
    private String password;
    /**
     * Stored pay password read once in initView and used for the comparison on the device.
     */
    private String originPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pay_pass);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
        EventBus.getDefault().register(this);
    }

    /**
     * Jumps straight to entering a new password when a VerifyPasswordSuccessEvent is posted. It
     * clears any half-typed value and the first entry, and hides the status and forget link; the
     * status text is preset but stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void verifyPasswordResult(VerifyPasswordSuccessEvent event) {
        hasSetPayPass = false;
        passwordView.clearPassword();
        label.setText(getString(R.string.set_xjx_pay_pass));
        status.setText(getString(R.string.pay_pass_not_match));
        password = null;
        status.setVisibility(View.GONE);
        forget.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setTopBarListener() {
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    // The dialog is built on the first back press and reused afterwards; its OK
                    // button dismisses it and closes the screen.
                    if (dialog == null) {
                        dialog = new GiveUpSetPayPassDialog(ChangePayPassActivity.this).setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        }).build();
                    }
                    dialog.show();

                }

                @Override
                public void rightClick() {

                }
            });
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        passwordView = (GridPasswordView) findViewById(R.id.activity_change_pay_pass_pswView);
        label = (TextView) findViewById(R.id.activity_change_pay_pass_label);
        status = (TextView) findViewById(R.id.activity_change_pay_pass_status);
        forget = (TextView) findViewById(R.id.activity_change_pay_pass_forget);
        // With no stored pay password the screen starts in the set stage and keeps the layout's
        // label; otherwise it asks for the current password.
        if (StringUtils.isEmpty(UserInfoKeeper.getInstance().getUser().getPaypwd())) {
            hasSetPayPass = false;
        } else {
            hasSetPayPass = true;
            label.setText(getString(R.string.enter_xjx_pay_pass));
        }
        originPassword = UserInfoKeeper.getInstance().getUser().getPaypwd();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Fires once the grid is full and branches on the current stage.
                if (hasSetPayPass) {
                    // A match clears the grid and switches to the set stage. A wrong entry clears
                    // the grid, shows the error and forget link, and stays in the check stage.
                    if (originPassword.equals(psw)) {
                        passwordView.clearPassword();
                        hasSetPayPass = false;
                        label.setText(getString(R.string.set_xjx_pay_pass));
                        status.setVisibility(View.GONE);
                        forget.setVisibility(View.GONE);
                    } else {
                        passwordView.clearPassword();
                        status.setText(getString(R.string.pay_pass_wrong));
                        status.setVisibility(View.VISIBLE);
                        forget.setVisibility(View.VISIBLE);
                    }
                } else {
                    status.setVisibility(View.GONE);
                    // The first full entry is kept in password and the grid is cleared for the
                    // second. For example, 123456 then 123456 sends the request, while 123456 then
                    // 654321 starts the pair over with the mismatch message shown.
                    if (StringUtils.isEmpty(password)) {
                        password = passwordView.getPassWord();
                        passwordView.clearPassword();
                        label.setText(getString(R.string.set_pay_pass_again));
                    } else {
                        final String newPassword = passwordView.getPassWord();
                        if (newPassword.equals(password)) {
                            // Status 0 goes on to fetch the user page, with a null second
                            // argument, so the saved user includes the new pay password. Other
                            // statuses pass the modPayPwd answer through unchanged.
                            executeRequest(ApiManager.getInstance().modPayPwd(UserInfoKeeper.getInstance().getAuthorizedToken(), newPassword).flatMap(new Func1<ResultModel<DataModel>, Observable<ResultModel<DataModel>>>() {
                                @Override
                                public Observable<ResultModel<DataModel>> call(ResultModel<DataModel> resultModel) {
                                    if (resultModel.getStatus() == 0) {
                                        return ApiManager.getInstance().getusermainpage(UserInfoKeeper.getInstance().getAuthorizedToken(), null);
                                    } else {
                                        return Observable.just(resultModel);
                                    }
                                }
                            }), new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    // Expects the user page answer here and saves its user before
                                    // closing.
                                    UserInfoKeeper.getInstance().saveUser(resultModel.getData().getUser());
                                    showToast("设置支付密码成功");
                                    finish();
                                }

                                @Override
                                public void onFailed(String msg) {
                                    // On failure the pair starts over from the first entry, with
                                    // the mismatch text preset but hidden.
                                    super.onFailed(msg);
                                    passwordView.clearPassword();
                                    label.setText(getString(R.string.set_xjx_pay_pass));
                                    status.setText(getString(R.string.pay_pass_not_match));
                                    password = null;
                                    status.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            passwordView.clearPassword();
                            label.setText(getString(R.string.set_xjx_pay_pass));
                            status.setText(getString(R.string.pay_pass_not_match));
                            // Clearing password makes the next full entry count as the first
                            // again.
                            password = null;
                            status.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePayPassActivity.this, FindPayPassActivity.class));
            }
        });
    }
}

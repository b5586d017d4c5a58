/*
 * Settings hub that wires its rows only when the user is logged in; otherwise it opens the login
 * screen and waits for a UserLoginEvent on EventBus. A true event wires the rows and a false one
 * closes the screen. The rows open the security, about and feedback screens, check for an app
 * update against the current version code, or log out. Logging out clears stored user data, stops
 * MessageService and posts a false login event.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.dialog.UpdateDialogHelper;
import com.mimevio.xiajuexin.message.MessageService;
import com.mimevio.xiajuexin.model.AppUpdateInfoModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.AppUtils;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    // 控件
    private RelativeLayout rlSecure;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlAbout;
    private RelativeLayout rlLogout;
    private RelativeLayout rlCheckUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);

        // When not logged in, the activity stays open under the login screen with no listeners
        // attached until a login event arrives.
        if (UserInfoKeeper.getInstance().checkLogin()) {
            initView();
            registerListener();
        } else {
            startActivity(IntentBuilder.toLogin(this));
        }

        // Registered in every case and unregistered in onDestroy; without that pairing EventBus
        // would keep delivering events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        // This also fires when the user is already logged in, which just looks the views up again
        // and replaces their listeners.
        if (event.isLogin) {
            initView();
            registerListener();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        rlSecure = findViewById(R.id.activity_setting_secure_container);
        rlFeedback = findViewById(R.id.activity_setting_feedback_container);
        rlAbout = findViewById(R.id.activity_setting_about_container);
        rlCheckUpdate = findViewById(R.id.activity_setting_check_update_container);
        rlLogout = findViewById(R.id.activity_setting_logout_container);
    }

    private void registerListener() {
        rlSecure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SecureSettingActivity.class);
                startActivity(intent);
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        // This activity is itself subscribed, so the false UserLoginEvent posted here also reaches
        // its own login handler, which calls finish. EventBus delivers MAIN-mode events posted on
        // the main thread right away.
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空用户信息
                UserInfoKeeper.getInstance().clearUserInfo();

                // 停止Service服务进程
                stopService(new Intent(SettingActivity.this, MessageService.class));

                // 广播通知
                EventBus.getDefault().post(new UserLoginEvent(false));

                // 关闭Activity
                finish();
            }
        });

        rlCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed version code is sent as a string with the auto token, and the
                // returned update info is passed straight to UpdateDialogHelper.showUpdateDialog.
                executeRequest(
                        ApiManager.getInstance().checkAndroidVersion(
                                UserInfoKeeper.getInstance().getAutoToken(),
                                String.valueOf(AppUtils.getAppVersionCode(SettingActivity.this))
                        ),
                        new RequestListener<AppUpdateInfoModel>() {
                            @Override
                            public void onSuccess(ResultModel<AppUpdateInfoModel> resultModel) {
                                UpdateDialogHelper.showUpdateDialog(SettingActivity.this, resultModel.getData());
                            }
                        }
                );
            }
        });
    }
}

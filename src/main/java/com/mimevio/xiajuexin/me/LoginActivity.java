/*
 * Login screen whose one action starts a WeChat login through the shared manager. It listens for
 * UserLoginEvent on the event bus from onCreate until onDestroy, and it closes on any such event,
 * whatever its contents. The back button posts an event built with false before closing, so other
 * subscribers hear of it. The top bar's left button closes without posting.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.TopBarView;
import com.mimevio.xiajuexin.wxapi.WXAPIManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private TextView tvLoginWeChat;
    private TopBarView wechatloginTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wechat);
        initView();
        registerListener();
        // Registered after the views are set up. The unregister call in onDestroy pairs with this
        // one.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        // Runs on the main thread whichever thread posted the event, and the event's contents are
        // not read.
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setTranslucentStatus() {
        // Turns on status bar tinting, with no color set here.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
    }

    private void initView() {
        tvLoginWeChat = (TextView) findViewById(R.id.btn_login_weChat_Button);
        wechatloginTopbar = (TopBarView) findViewById(R.id.activity_wechatlogin_top);
    }

    private void registerListener() {
        tvLoginWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXAPIManager.getInstance().wxLogin();
            }
        });
        wechatloginTopbar.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // This activity is still registered, so it receives this event too and calls finish.
        EventBus.getDefault().post(new UserLoginEvent(false));
        super.onBackPressed();
    }
}

package com.mimevio.xiajuexin.component;

import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.widgets.TopBarView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Base of the activities with a top bar. A subclass that sets its content view before
 * super.onCreate gets the layout's R.id.topBar in topBarView, wired by setTopBarListener; the
 * status bar takes the colour setTranslucentStatus gives it.
 */
public class BaseActivity extends BaseFragmentActivity {

    protected TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        topBarView = (TopBarView) findViewById(R.id.topBar);
        if (topBarView != null) {
            setTopBarListener();
        }
    }

    // 状态栏着色：默认为主题蓝
    protected void setTranslucentStatus() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.c_1886de));
    }

    // 默认：左键返回
    protected void setTopBarListener() {
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
    }
}

/*
 * Shows two rows in the security settings screen. Tapping one opens the password change screen and
 * the other opens the payment password change screen, each as a new activity started on top of
 * this one.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;

public class SecureSettingActivity extends BaseActivity {
    private RelativeLayout rlChangePass;
    private RelativeLayout rlChangePayPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_secure_setting);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView() {
        // Both rows are looked up after setContentView has installed activity_secure_setting;
        // registerListener relies on them being non-null.
        rlChangePass = findViewById(R.id.activity_secure_setting_change_pass_container);
        rlChangePayPass = findViewById(R.id.activity_secure_setting_change_pay_pass_container);
    }

    private void registerListener() {
        rlChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecureSettingActivity.this, ChangePassActivity.class);
                // No result is expected back; this screen stays open beneath the started activity.
                startActivity(intent);
            }
        });

        rlChangePayPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecureSettingActivity.this, ChangePayPassActivity.class);
                startActivity(intent);
            }
        });
    }
}

package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * Shown after WithDrawActivity's request succeeds; its button and the back arrow return to the
 * screen before the withdrawal form, which has already closed.
 */
public class WithdrawSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);

        TopBarView topBarView = (TopBarView) findViewById(R.id.topBar);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        TextView tvBack = (TextView) findViewById(R.id.activity_withdraw_success_btn);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Collects a nickname, password and gender choice for a new account whose phone number arrives in
 * the "phone" intent extra. It validates the text fields locally and calls register with the
 * anonymous token. On success it stores the returned token, posts a login event on EventBus so
 * subscribed screens can react, and closes. The gender images only update the selection state and
 * the on/off indicators.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;

public class RegisterStep2Activity extends BaseActivity {
    // 控件
    private TopBarView topBarView;

    private ImageView imgGirl;
    private ImageView imgBoy;
    private ImageView imgGirlSelected;
    private ImageView imgBoySelected;

    private EditText etNickname;
    private EditText etPassword;
    private TextView tvOK;

    // 传入参数
    private String phone;

    // 变量
    private int gender = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_2);
        super.onCreate(savedInstanceState);

        // Null if the starting Intent carries no "phone" extra; the value is passed to register as
        // is.
        phone = getIntent().getStringExtra("phone");

        initView();
        registerListener();
    }

    private void initView() {
        imgGirl = findViewById(R.id.activity_register_girl);
        imgBoy = findViewById(R.id.activity_register_boy);
        imgGirlSelected = findViewById(R.id.activity_register_girl_selector);
        imgBoySelected = findViewById(R.id.activity_register_boy_selector);

        etNickname = findViewById(R.id.activity_register_nickname);
        etPassword = findViewById(R.id.activity_register_password);
        tvOK = findViewById(R.id.activity_register_ok);
    }

    private void registerListener() {
        // Each plain image and its selector image share one listener, so tapping either one picks
        // that gender.
        imgGirl.setOnClickListener(girlClickListener);
        imgGirlSelected.setOnClickListener(girlClickListener);
        imgBoy.setOnClickListener(boyClickListener);
        imgBoySelected.setOnClickListener(boyClickListener);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = etNickname.getText().toString();
                String password = etPassword.getText().toString();

                // Checks run in order and stop at the first failure. A nickname of 1 to 10
                // characters and a password of 6 to 20 are accepted, so a 5-character password
                // shows the too-short message and a 21-character one the too-long message. Lengths
                // count UTF-16 chars.
                if (StringUtils.isEmpty(nickName)) {
                    showToast("请输入昵称");
                } else if (nickName.length() > 10) {
                    showToast("昵称过长");
                } else if (password.length() < 6) {
                    showToast("密码过短");
                } else if (password.length() > 20) {
                    showToast("密码过长");
                } else {
                    executeRequest(
                            ApiManager.getInstance().register(
                                    UserInfoKeeper.getInstance().getAnonymousToken(),
                                    phone,
                                    password,
                                    nickName
                            ),
                            new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    Toast.makeText(RegisterStep2Activity.this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    // A fresh empty UserModel is stored alongside the new token,
                                    // so no user details beyond the token are filled in here.
                                    UserInfoKeeper.getInstance().saveUserAndToken(new UserModel(), resultModel.getData().getToken());
                                    // Posted before finish, so subscribers such as
                                    // SettingActivity's login handler see the login while this
                                    // screen closes.
                                    EventBus.getDefault().post(new UserLoginEvent(true));
                                    finish();
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate. These listeners
     * are therefore non-null when registerListener uses them, even though they are declared below
     * it.
     */
    private GirlClickListener girlClickListener = new GirlClickListener();

    private class GirlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            gender = 0;
            imgGirlSelected.setImageResource(R.drawable.on);
            imgBoySelected.setImageResource(R.drawable.off);
        }
    }

    private BoyClickListener boyClickListener = new BoyClickListener();

    private class BoyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            gender = 1;
            imgGirlSelected.setImageResource(R.drawable.off);
            imgBoySelected.setImageResource(R.drawable.on);
        }
    }

}

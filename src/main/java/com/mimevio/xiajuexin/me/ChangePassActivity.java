/*
 * Changes the login password. Both fields are checked on the device first. The old password is
 * then verified with the server, and only if that passes is the new one sent. Both requests run as
 * one chain that reports to a single listener, which closes the screen on success.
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
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.Observable;
import rx.functions.Func1;

public class ChangePassActivity extends BaseActivity {
    private EditText etNew;
    private EditText etOld;
    private TextView tvOK;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pass);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        etNew = (EditText) findViewById(R.id.activity_change_pass_new);
        etOld = (EditText) findViewById(R.id.activity_change_pass_old);
        tvOK = (TextView) findViewById(R.id.activity_change_pass_confirm);
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPwd = etOld.getText().toString();
                final String newPwd = etNew.getText().toString();
                // Checks run in order: either field empty, then a new password shorter than 6,
                // then longer than 20. A 5-character password is too short, a 21-character one too
                // long, and lengths 6 to 20 pass. The old password's length is not checked.
                if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd)) {
                    showToast("密码不能为空");
                    return;
                }
                if (newPwd.length()<6){
                    showToast("密码过短");
                    return;
                }
                if (newPwd.length()>20){
                    showToast("密码过长");
                    return;
                }
                executeRequest(ApiManager.getInstance().verifyPassword(UserInfoKeeper.getInstance().getAuthorizedToken(), oldPwd).flatMap(new Func1<ResultModel<DataModel>, Observable<ResultModel<DataModel>>>() {
                    @Override
                    public Observable<ResultModel<DataModel>> call(ResultModel<DataModel> resultModel) {
                        // Status 0 means the old password was accepted, so the chain goes on to
                        // modifyPassword. Any other status passes the verify answer itself to the
                        // listener, and no second request is made.
                        if (resultModel.getStatus() == 0) {
                            return ApiManager.getInstance().modifyPassword(UserInfoKeeper.getInstance().getAuthorizedToken(), newPwd);
                        } else {
                            return Observable.just(resultModel);
                        }
                    }
                }), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        // Reached through the listener's success path, after the chained requests.
                        showToast("密码修改成功");
                        finish();
                    }
                });
            }
        });
    }
}

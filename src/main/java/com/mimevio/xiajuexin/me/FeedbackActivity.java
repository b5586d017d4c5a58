/*
 * Collects feedback text and an optional contact number and sends them with the authorized token
 * through ApiManager.feedBack; a successful reply shows a toast and closes the screen. The top
 * bar's left button closes the screen and its right button does nothing.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class FeedbackActivity extends BaseActivity {

    private TopBarView topBarView;
    private EditText etContent;
    private EditText etContact;
    private TextView tvSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);

        initView();
        registerListener();
    }

    private void initView(){
        topBarView = (TopBarView) findViewById(R.id.activity_feedback_top);
        etContent = (EditText) findViewById(R.id.activity_feedback_etContent);
        etContact = (EditText) findViewById(R.id.activity_feedback_etContact);
        tvSend = (TextView) findViewById(R.id.activity_feedback_send);
    }

    private void registerListener(){
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strContact = etContact.getText().toString(); //用户输入的手机号码
                // An empty contact field is sent as the literal string "NULL". Only the exact
                // empty string triggers this, so whitespace is sent as typed.
                if (strContact.equals("")) {
                    strContact = "NULL";
                    Log.i("FeedbackActivity", "用户未填写手机号。");
                }
                // Feedback content is sent as typed, with no emptiness check here, and only
                // onSuccess is handled in this class.
                executeRequest(ApiManager.getInstance().feedBack(UserInfoKeeper.getInstance().getAuthorizedToken(), etContent.getText().toString(), strContact), new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        showToast("反馈发送成功");
                        finish();
                    }
                });
            }
        });
    }
}

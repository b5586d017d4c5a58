/*
 * Shows a narrow dialog-style window with one text field, prefilled from the intent's "title" and
 * "value" extras, and hands the edited nickname or signature back through an EventBus
 * ChangeUserInfoResultEvent. onCreate sizes the window and binds the views before it wires the
 * buttons and a 16-length input filter. Confirm validates by title and then closes; cancel or a
 * tap outside the window just closes.
 */
package com.mimevio.xiajuexin.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.MaxTextLengthFilter;

import org.greenrobot.eventbus.EventBus;

//用于编辑文本信息
public class EditTextActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Keys naming which user field a ChangeUserInfoResultEvent carries: KEY_NICK for the nickname,
     * KEY_SIGN below for the signature.
     */
    public static final String KEY_NICK = "KEY_NICK";
    public static final String KEY_SIGN = "KEY_SIGN";

    private EditText editText;
    private Button btnCancel;
    private Button btnConfirm;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);
        //打开时始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initView();
        registerListener();

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Input is capped at 16 as counted by MaxTextLengthFilter; setFilters replaces any filters
        // set in the layout.
        InputFilter[] filters = {new MaxTextLengthFilter(16)};
        editText.setFilters(filters);
        // Focus is requested after the filter is set, so with the always-visible soft input mode
        // the keyboard opens on this field.
        editText.requestFocus();
    }

    @Override
    protected void setTranslucentStatus() {
        //对话框不设置透明状态栏
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, so a touch that starts outside the window closes it,
            // and returning true marks the event handled.
            if (isOutOfBounds(this, event)) {
                finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断触屏事件是否在边界外
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Coordinates are relative to the window, so negative values or values past the decor view
        // size are outside, and the touch slop widens the border. For example, with slop 16 and
        // width 980, x = -10 stays inside and x = 997 is outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    private void initView(){
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // The window takes the full screen width less 100 pixels, e.g. a 1080 px screen gives 980
        // px.
        attr.width = getResources().getDisplayMetrics().widthPixels - 100;
        window.setAttributes(attr);

        editText = (EditText) this.findViewById(R.id.activity_edittext_edit);
        btnCancel = (Button) this.findViewById(R.id.activity_edittext_btn_cancle);
        btnConfirm = (Button) this.findViewById(R.id.activity_edittext_btn_confirm);
        txtTitle = (TextView) this.findViewById(R.id.activity_edittext_txtlable);
        // Title and initial value are applied only when a "title" extra exists; otherwise the
        // layout's own label and an empty field stay.
        if(getIntent().getStringExtra("title") != null){
            txtTitle.setText(getIntent().getStringExtra("title"));
            editText.setText(getIntent().getStringExtra("value"));
        }
    }
    private void registerListener(){
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_edittext_btn_cancle:
                finish();
                break;
            case R.id.activity_edittext_btn_confirm:
                // For the real-name title the text must be non-blank and, after trimming, hold
                // only CJK characters, letters, digits, underscore, hyphen and space. Passing text
                // falls through to the checks below.
                if("真实姓名".equals(getIntent().getStringExtra("title"))){
                    if(editText.getText().toString().trim().equals("")){
                        showToast("真实姓名不能为空");
                        return;
                    }else if(!editText.getText().toString().trim().matches("^[\u4E00-\u9FA5a-zA-Z0-9_\\-\\ ]*")){
                        showToast("姓名只支持字母，数字，-，_，空格和中文");
                        return;
                    }
                }
                if (getResources().getString(R.string.set_nickname).equals(getIntent().getStringExtra("title"))) {
                    //判断内容合法性
                    if(editText.getText().toString().trim().equals("")){
                        showToast("用户昵称不能为空");
                        return;
                    }
                    // The posted text is the untrimmed input; trimming is used only for the blank
                    // check.
                    EventBus.getDefault().post(new ChangeUserInfoResultEvent(KEY_NICK, editText.getText().toString()));
                } else if (getResources().getString(R.string.personal_signature).equals(getIntent().getStringExtra("title"))) {
                    //判断内容合法性
                    if(editText.getText().toString().trim().equals("")){
                        showToast("签名不能为空");
                        return;
                    }
                    EventBus.getDefault().post(new ChangeUserInfoResultEvent(KEY_SIGN, editText.getText().toString()));
                }
                // Reached for any title that passed its checks, including a title matching neither
                // string resource, in which case nothing is posted.
                finish();
                break;
        }
    }
}

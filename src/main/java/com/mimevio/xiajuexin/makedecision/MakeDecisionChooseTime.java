/*
 * Lets the user pick a decision period of 7, 30, 90, 180 or 365 days or type a custom number, and
 * hands it back as a string extra under "DecisiongTime". onCreate takes the starting value from
 * the "CurTime" extra and initView preselects it. Every later choice goes through chooseTime,
 * which calls clearStatus to hide all check icons and empty the text field before showing one.
 * Confirm returns RESULT_OK, while the top-bar back and the back key both return RESULT_CANCELED
 * with the current value.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * 决策时间选择界面
 */
public class MakeDecisionChooseTime extends BaseActivity implements View.OnClickListener {
    /**
     * 决策时间选项
     */
    private RelativeLayout rlChoosetime30day;
    private RelativeLayout rlChoosetime7day;
    private RelativeLayout rlChoosetime90day;
    private RelativeLayout rlChoosetime180day;
    private RelativeLayout rlChoosetime365day;
    private TopBarView topBarView;
    private EditText etCustom;
    /**
     * 选择时间时选中与否
     */
    private ImageView ivChoosetime7dayCheck;
    private ImageView ivChoosetime30dayCheck;
    private ImageView ivChoosetime90dayCheck;
    private ImageView ivChoosetime180dayCheck;
    private ImageView ivChoosetime365dayCheck;
    private TextView tvChooseTimeConfirm;

    /**
     * 决策时间
     */
    private String DecisionTime;

    /**
     * 选择时间对应值
     */
    public static final String SETDAYS_30 = "30";
    public static final String SETDAYS_7 = "7";
    public static final String SETDAYS_90 = "90";
    public static final String SETDAYS_180 = "180";
    public static final String SETDAYS_365 = "365";
    public static final String SETDAYS_CUSTOM = "CUSTOM";

    /**
     * 表示，当前是否选择自定义天数
     */
    private boolean customMode;

    /**
     * 初始化传入
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_decision_choose_time);
        // A non-empty "CurTime" extra becomes the start value; an empty one starts at "7".
        if (!getIntent().getStringExtra("CurTime").equals("")) {
            DecisionTime = getIntent().getStringExtra("CurTime");
        }
        else{
            DecisionTime=SETDAYS_7;
        }
        initView();
        // Set after initView, so custom mode is off at start even when the incoming value, e.g.
        // "45", was only shown in the text field; confirming then returns "45" unchanged.
        customMode = false;
    }

    /**
     * 初始化界面
     */
    private void initView() {

        /*
            选择天数初始化
         */

        rlChoosetime7day = (RelativeLayout)findViewById(R.id.activity_choose_time_7Days_container);
        rlChoosetime30day = (RelativeLayout)findViewById(R.id.activity_choose_time_30Days_container);
        rlChoosetime90day = (RelativeLayout)findViewById(R.id.activity_choose_time_90Days_container);
        rlChoosetime180day = (RelativeLayout)findViewById(R.id.activity_choose_time_180Days_container);
        rlChoosetime365day = (RelativeLayout)findViewById(R.id.activity_choose_time_365Days_container);
        // Each row shares this activity as its listener; onClick dispatches on view id.
        rlChoosetime7day.setOnClickListener(this);
        rlChoosetime30day.setOnClickListener(this);
        rlChoosetime90day.setOnClickListener(this);
        rlChoosetime180day.setOnClickListener(this);
        rlChoosetime365day.setOnClickListener(this);


        // clearStatus hides these icons and chooseTime makes exactly one visible for a preset.
        ivChoosetime7dayCheck = (ImageView)findViewById(R.id.activity_choose_time_7Days_check);
        ivChoosetime30dayCheck =(ImageView)findViewById(R.id.activity_choose_time_30Days_check);
        ivChoosetime90dayCheck =(ImageView)findViewById(R.id.activity_choose_time_90Days_check);
        ivChoosetime180dayCheck =(ImageView)findViewById(R.id.activity_choose_time_180Days_check);
        ivChoosetime365dayCheck =(ImageView)findViewById(R.id.activity_choose_time_365Days_check);


        etCustom = (EditText)findViewById(R.id.activity_choose_time_custom_et);
        // The field takes focus at start, but customMode turns on only when the field is clicked.
        etCustom.requestFocus();
        etCustom.setOnClickListener(this);

        etCustom.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unconsumed, so default keyboard
                // handling proceeds.
                return false;
            }
        });

        tvChooseTimeConfirm = (TextView)findViewById(R.id.activity_choose_time_comfirm);
        tvChooseTimeConfirm.setOnClickListener(this);

        // Hides all checks before preselecting, so only one shows.
        clearStatus();

        if(!DecisionTime.equals("")){
            switch (DecisionTime) {
                case SETDAYS_7:
                    chooseTime(SETDAYS_7);
                    break;
                case SETDAYS_30:
                    chooseTime(SETDAYS_30);
                    break;
                case SETDAYS_90:
                    chooseTime(SETDAYS_90);
                    break;
                case SETDAYS_180:
                    chooseTime(SETDAYS_180);
                    break;
                case SETDAYS_365:
                    chooseTime(SETDAYS_365);
                    break;
                default:
                    // Values outside the five presets are shown as text with no check icon.
                    etCustom.setText(DecisionTime);
                    break;
            }
        }
        topBarView = (TopBarView)findViewById(R.id.topBar);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Top-bar back returns RESULT_CANCELED under the same "DecisiongTime" key that
                // confirm and the back key use.
                setResult(RESULT_CANCELED,new Intent().putExtra("DecisiongTime",DecisionTime));
                finish();
            }

            public void rightClick() {

            }
        });
    }



    /**
     * Hides all five check icons, empties the field and hides its cursor; DecisionTime and
     * customMode are left to the caller.
     */
    private void clearStatus() {
        ivChoosetime7dayCheck.setVisibility(View.INVISIBLE);
        ivChoosetime30dayCheck.setVisibility(View.INVISIBLE);
        ivChoosetime90dayCheck.setVisibility(View.INVISIBLE);
        ivChoosetime180dayCheck.setVisibility(View.INVISIBLE);
        ivChoosetime365dayCheck.setVisibility(View.INVISIBLE);
        etCustom.setText("");
        etCustom.setCursorVisible(false);
    }

    /**
     * 选择指定的时间
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_choose_time_7Days_container:
                chooseTime(SETDAYS_7);
                break;
            case R.id.activity_choose_time_30Days_container:
                chooseTime(SETDAYS_30);
                break;
            case R.id.activity_choose_time_90Days_container:
                chooseTime(SETDAYS_90);
                break;
            case R.id.activity_choose_time_180Days_container:
                chooseTime(SETDAYS_180);
                break;
            case R.id.activity_choose_time_365Days_container:
                chooseTime(SETDAYS_365);
                break;
            case R.id.activity_choose_time_custom_et:
                chooseTime(SETDAYS_CUSTOM);
                // chooseTime's clearStatus hid the cursor and emptied the field, so the cursor is
                // shown again here after entering custom mode.
                etCustom.setCursorVisible(true);
                break;
            case R.id.activity_choose_time_comfirm:
                // The field is read only in custom mode, with 天 removed, so "15天" returns "15"; an
                // empty field returns "".
                if(customMode){
                    DecisionTime = etCustom.getText().toString();
                    if(DecisionTime.contains("天")) {
                        DecisionTime = DecisionTime.replace("天","");

                    }

                }

                setResult(RESULT_OK,new Intent().putExtra("DecisiongTime",DecisionTime));
                finish();
                break;
        }
    }

    /**
     * Each preset shows its icon, stores its value and leaves custom mode; e.g. chooseTime("90")
     * shows the 90-day check and sets DecisionTime to "90". Custom only sets customMode and keeps
     * DecisionTime until confirm reads the field.
     */
    private void chooseTime(String time){
        clearStatus();
        switch (time) {
            case SETDAYS_7:
                ivChoosetime7dayCheck.setVisibility(View.VISIBLE);
                DecisionTime = SETDAYS_7;
                customMode =false;
                break;
            case SETDAYS_30:
                ivChoosetime30dayCheck.setVisibility(View.VISIBLE);
                DecisionTime = SETDAYS_30;
                customMode =false;
                break;
            case SETDAYS_90:
                ivChoosetime90dayCheck.setVisibility(View.VISIBLE);
                DecisionTime =SETDAYS_90;
                customMode =false;
                break;
            case SETDAYS_180:
                ivChoosetime180dayCheck.setVisibility(View.VISIBLE);
                DecisionTime =SETDAYS_180;
                customMode =false;
                break;
            case SETDAYS_365:
                ivChoosetime365dayCheck.setVisibility(View.VISIBLE);
                DecisionTime =SETDAYS_365;
                customMode =false;
                break;
            case SETDAYS_CUSTOM:
                customMode = true;
                break;
            // Unlisted values fall back to 7 days; customMode is not changed on this path.
            default:
                ivChoosetime7dayCheck.setVisibility(View.VISIBLE);
                DecisionTime = SETDAYS_7;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key acts like the top-bar back: RESULT_CANCELED with the current DecisionTime,
        // without reading typed custom text.
        setResult(RESULT_CANCELED,new Intent().putExtra("DecisiongTime",DecisionTime));
        finish();
    }
}

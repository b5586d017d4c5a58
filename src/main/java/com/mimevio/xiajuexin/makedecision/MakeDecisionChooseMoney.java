/*
 * Lets the user pick a decision amount from seven fixed values (1, 10, 50, 100, 200, 500, 1000) or
 * type a custom one, and returns it to the caller as a string extra under DECISION_MONEY. onCreate
 * reads the starting amount from the CUSTOM_MONEY extra, then initView binds the views and
 * preselects that amount. Every selection goes through chooseMoney, which first calls clearStatus
 * to reset all check marks and the text field, then marks one option and updates the shared
 * DecisionMoney and customMode fields. The confirm button reads the text field only while
 * customMode is true.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * 决策金额选择界面
 * 选钱
 */
public class MakeDecisionChooseMoney extends AppCompatActivity implements View.OnClickListener {
    /**
     * 决策金额存储字段名称
     */

    public static final String DECISION_MONEY = "DecisionMoney";
    /**
     * 决策金额选项
     */
    private RelativeLayout rlChoosemoney1yuan;
    private RelativeLayout rlChoosemoney10yuan;
    private RelativeLayout rlChoosemoney50yuan;
    private RelativeLayout rlChoosemoney100yuan;
    private RelativeLayout rlChoosemoney200yuan;
    private RelativeLayout rlChoosemoney500yuan;
    private RelativeLayout rlChoosemoney1000yuan;
    private TopBarView topBarView;
    /**
     * Holds a typed amount; its text is read on confirm only in custom mode.
     */
    private EditText etCustom;

    /**
     * 选钱时选中与否
     */
    private ImageView ivChoosetimemoney1yuanCheck;
    private ImageView ivChoosetimemoney10yuanCheck;
    private ImageView ivChoosetimemoney50yuanCheck;
    private ImageView ivChoosetimemoney100yuanCheck;
    private ImageView ivChoosetimemoney200yuanCheck;
    private ImageView ivChoosetimemoney500yuanCheck;
    private ImageView ivChoosetimemoney1000yuanCheck;

    /**
     * Confirm button; clicking it finishes the screen with RESULT_OK and the current amount.
     */
    private TextView tvChooseMoneyConfirm;

    /**
     * 传入的当前金额key
     */

    public static final String CUSTOM_MONEY = "CustomMoney";



    /**
     * 选钱对应值
     */
    public static final String SETMONEY_1 ="1";
    public static final String SETMONEY_10 = "10";
    public static final String SETMONEY_50 = "50";
    public static final String SETMONEY_100 = "100";
    public static final String SETMONEY_200 = "200";
    public static final String SETMONEY_500 = "500";
    public static final String SETMONEY_1000 = "1000";
    /**
     * Not an amount: it is passed to chooseMoney to switch to typed input, and chooseMoney does
     * not store it in DecisionMoney.
     */
    public static final String SETMONEY_CUSTOM ="CUSTOM";

    /**
     * 表示，当前是否选择自定义金额
     */
    private boolean customMode;

    /**
     * 决策金额
     */
    private String DecisionMoney;

    /**
     * 初始化传入
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_decision_choose_money);
        // A non-empty CUSTOM_MONEY extra becomes the starting amount; otherwise it starts at
        // "100", so the 100 option is checked on first display.
        if(!StringUtils.isEmpty(this.getIntent().getStringExtra(CUSTOM_MONEY))){
            DecisionMoney=this.getIntent().getStringExtra(CUSTOM_MONEY);
        }
        else{
            DecisionMoney="100";
        }

        // initView must run after setContentView and after DecisionMoney is set, since it looks up
        // views in that layout and preselects from that value.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        /*
            选钱界面初始化
         */
        rlChoosemoney1yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_1yuan_container);
        rlChoosemoney10yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_10yuan_container);
        rlChoosemoney50yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_50yuan_container);

        rlChoosemoney100yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_100yuan_container);
        rlChoosemoney200yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_200yuan_container);
        rlChoosemoney500yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_500yuan_container);
        rlChoosemoney1000yuan = (RelativeLayout)findViewById(R.id.activity_choose_money_1000yuan_container);
        // All seven option rows share this activity as their listener; onClick tells them apart by
        // view id.
        rlChoosemoney1yuan.setOnClickListener(this);
        rlChoosemoney10yuan.setOnClickListener(this);
        rlChoosemoney50yuan.setOnClickListener(this);
        rlChoosemoney100yuan.setOnClickListener(this);
        rlChoosemoney200yuan.setOnClickListener(this);
        rlChoosemoney500yuan.setOnClickListener(this);
        rlChoosemoney1000yuan.setOnClickListener(this);


        // The check icons are only bound here; clearStatus and chooseMoney swap their drawables
        // between checkbox_off_round and checkbox_on_round.
        ivChoosetimemoney1yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_1yuan_check);
        ivChoosetimemoney10yuanCheck =(ImageView)findViewById(R.id.activity_choose_money_10yuan_check);
        ivChoosetimemoney50yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_50yuan_check);
        ivChoosetimemoney100yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_100yuan_check);
        ivChoosetimemoney200yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_200yuan_check);
        ivChoosetimemoney500yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_500yuan_check);
        ivChoosetimemoney1000yuanCheck = (ImageView)findViewById(R.id.activity_choose_money_1000yuan_check);


        etCustom = (EditText)findViewById(R.id.activity_choose_money_custom_et);
        tvChooseMoneyConfirm = (TextView)findViewById(R.id.activity_choose_money_comfirm);

        //标题栏返回
        topBarView = (TopBarView)findViewById(R.id.topBar);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Top-bar back returns RESULT_CANCELED. The result still carries the current amount
                // under DECISION_MONEY.
                setResult(RESULT_CANCELED,new Intent().putExtra(DECISION_MONEY,DecisionMoney));
                finish();
            }
            public void rightClick() {

            }
        });

        // The field takes focus at start, but custom mode begins only when it is clicked, which
        // calls chooseMoney(SETMONEY_CUSTOM); while customMode is false, confirm ignores the
        // field's text.
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        etCustom.requestFocus();
        etCustom.setOnClickListener(this);
        etCustom.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still applies.
                return false;
            }
        });

        tvChooseMoneyConfirm.setOnClickListener(this);
        // onClick has no case for the top bar's id, so a click on the bar itself matches nothing
        // in the switch.
        topBarView.setOnClickListener(this);

        // Resets every check mark before preselecting, so at most one option shows checked.
        clearStatus();

        if(!StringUtils.isEmpty(DecisionMoney)){
            switch (DecisionMoney) {
                case SETMONEY_1:
                    chooseMoney(SETMONEY_1);
                    break;
                case SETMONEY_10:
                    chooseMoney(SETMONEY_10);
                    break;
                case SETMONEY_50:
                    chooseMoney(SETMONEY_50);
                    break;
                case SETMONEY_100:
                    chooseMoney(SETMONEY_100);
                    break;
                case SETMONEY_200:
                    chooseMoney(SETMONEY_200);
                    break;
                case SETMONEY_500:
                    chooseMoney(SETMONEY_500);
                    break;
                case SETMONEY_1000:
                    chooseMoney(SETMONEY_1000);
                    break;
                // Any other incoming value, e.g. "35", is shown in the text field with no check
                // mark; customMode stays false, so confirming without touching the field returns
                // "35" unchanged.
                default:
                    etCustom.setText(DecisionMoney);
                    break;
            }
        }

    }




    /**
     * Puts the screen into its no-selection state: all seven check icons off, the text field
     * emptied and its cursor hidden. It does not touch DecisionMoney or customMode, so callers
     * must set those themselves.
     */
    private void clearStatus() {
        ivChoosetimemoney1yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney10yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney50yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney100yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney200yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney500yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));
        ivChoosetimemoney1000yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off_round));

        etCustom.setText("");
        etCustom.setCursorVisible(false);
    }

    /**
     * Runs clearStatus first, so choosing any option, custom included, wipes typed text. Each
     * preset checks its row, stores its value and leaves custom mode; for example
     * chooseMoney("50") checks the 50 row and sets DecisionMoney to "50".
     */
    private void chooseMoney(String money){
        clearStatus();
        switch (money) {
            case SETMONEY_1:
                ivChoosetimemoney1yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_1;
                customMode =false;
                break;
            case SETMONEY_10:
                ivChoosetimemoney10yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_10;
                customMode =false;
                break;
            case SETMONEY_50:
                ivChoosetimemoney50yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_50;
                customMode =false;
                break;
            case SETMONEY_100:
                ivChoosetimemoney100yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_100;
                customMode =false;
                break;
            case SETMONEY_200:
                ivChoosetimemoney200yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_200;
                customMode =false;
                break;
            case SETMONEY_500:
                ivChoosetimemoney500yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_500;
                customMode =false;
                break;
            case SETMONEY_1000:
                ivChoosetimemoney1000yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_1000;
                customMode =false;
                break;
            // Custom keeps the previous DecisionMoney until confirm reads the field; since the
            // field was just emptied, confirming with nothing typed returns an empty string.
            case SETMONEY_CUSTOM:
                customMode = true;
                etCustom.setCursorVisible(true);
                break;
            // Any unlisted value falls back to the 10 option and leaves custom mode.
            default:
                ivChoosetimemoney10yuanCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on_round));
                DecisionMoney=SETMONEY_10;
                customMode = false;
        }
    }



    /**
     * 选择指定的钱
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_choose_money_1yuan_container:
                chooseMoney(SETMONEY_1);
                break;
            case R.id.activity_choose_money_10yuan_container:
                chooseMoney(SETMONEY_10);
                break;
            case R.id.activity_choose_money_50yuan_container:
                chooseMoney(SETMONEY_50);
                break;
            case R.id.activity_choose_money_100yuan_container:
                chooseMoney(SETMONEY_100);
                break;
            case R.id.activity_choose_money_200yuan_container:
                chooseMoney(SETMONEY_200);
                break;
            case R.id.activity_choose_money_500yuan_container:
                chooseMoney(SETMONEY_500);
                break;
            case R.id.activity_choose_money_1000yuan_container:
                chooseMoney(SETMONEY_1000);
                break;
            // Clicking the text field enters custom mode, which also clears whatever it showed.
            case R.id.activity_choose_money_custom_et:
                chooseMoney(SETMONEY_CUSTOM);
                break;
            case R.id.activity_choose_money_comfirm:
                // The field is read only in custom mode, and the 元 suffix is stripped, so "88元"
                // returns "88"; any other text is passed on as typed.
                if(customMode){
                    DecisionMoney = etCustom.getText().toString();
                    if(DecisionMoney.contains("元")) {
                        DecisionMoney = DecisionMoney.replace("元","");
                    }

                }
                // The result key is DECISION_MONEY, the same key the top-bar back uses.
                setResult(RESULT_OK,new Intent().putExtra(DECISION_MONEY,DecisionMoney));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports RESULT_OK with the current amount, while the top-bar back reports
        // RESULT_CANCELED; the text field is not read here, so text typed in custom mode is not
        // returned.
        setResult(RESULT_OK,new Intent().putExtra(DECISION_MONEY,DecisionMoney));
        finish();
    }
}

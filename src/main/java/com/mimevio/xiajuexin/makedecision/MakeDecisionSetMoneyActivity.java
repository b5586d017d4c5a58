/*
 * Lets the user set the challenge amount for a goal and passes it on to payment. The amount starts
 * as "100". For an extension it starts as the ContinuousMoney float extra with two decimals, and
 * the amount container is disabled so it cannot be changed. The per-day figure divides the amount
 * by the term in days read from MakeDecisionInfoKeeper. Tapping the container opens
 * MakeDecisionChooseMoney for a result, and onActivityResult redraws both figures. "Next" checks
 * the amount, stores it in the keeper and opens PaymentActivity with a TYPE extra for the current
 * type.
 */
package com.mimevio.xiajuexin.makedecision;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.pay.PaymentActivity;
import com.mimevio.xiajuexin.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置目标挑战金的界面
 *
 */
public class MakeDecisionSetMoneyActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvSetmoneyText;//挑战金设置文字
    private TextView tvTotalMoney;  //目标总金额
    private TextView tvDaily;       //果断值
    private TextView next;          //下一步
    private RelativeLayout rlSetmoneyContainer;
    /**
     * Amount kept as text. It may end in the unit 元, which the next button strips before parsing.
     */
    private String money;               //总金额
    private int determineTime;          //期限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_decision_set_money);
        super.onCreate(savedInstanceState);
        //续费金额设定
        money = "100";
        if(MakeDecisionInfoKeeper.getInstance().getType() == MakeDecisionInfoKeeper.EXTEND){
            Intent intent = getIntent();
            // With no extra the default 100.00 gives "100.00".
            float ContinuousMoney = intent.getFloatExtra("ContinuousMoney", 100.00f);
            money = String.format("%.2f", ContinuousMoney);
        }
        // The term in days, parsed from the keeper's time string; it is the divisor for the
        // per-day figure.
        determineTime = Integer.parseInt(MakeDecisionInfoKeeper.getInstance().getTime());
        initView();
        registerListener();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent close){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void registerListener() {
        rlSetmoneyContainer.setOnClickListener(this);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty amount stops here with a toast; nothing is stored.
                if (StringUtils.isEmpty(money)){
                    showToast("请输入正确金额");
                } else {
                    //去掉金额中的单位
                    if (money.contains("元")) {
                        money = money.replace("元", "");
                    }
                    if(MakeDecisionInfoKeeper.getInstance().getType() == MakeDecisionInfoKeeper.XIAJUEXIN) {
                        try {
                            int totalDays = Integer.parseInt(MakeDecisionInfoKeeper.getInstance().getTime());
                            float totalMoney = Float.parseFloat(money);
                            // Daily share must lie in 1 to 10 inclusive. Example: 300 over 30 days
                            // is 10 and passes, 301 over 30 is just over 10 and is refused, and 29
                            // over 30 is under 1 and is refused.
                            if (totalMoney / totalDays < 1) {
                                showToast("每天最少押入1元");
                                return;
                            } else if (totalMoney / totalDays > 10) {
                                showToast("每天最多押入10元");
                                return;
                            }
                        } catch (Exception e) {
                            showToast("请输入正确的金额（单位：元）");
                            return;
                        }
                        MakeDecisionInfoKeeper.getInstance().setMoney(money);
                        Intent intent = new Intent(MakeDecisionSetMoneyActivity.this, PaymentActivity.class);
                        intent.putExtra("TYPE", "TYPE_DECISION");
                        startActivity(intent);
                    }
                    else if(MakeDecisionInfoKeeper.getInstance().getType() == MakeDecisionInfoKeeper.EXTEND){
                        //续费
                        MakeDecisionInfoKeeper.getInstance().setMoney(money);
                        Intent intent = new Intent(MakeDecisionSetMoneyActivity.this, PaymentActivity.class);
                        intent.putExtra("TYPE", "TYPE_EXTEND");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initView() {
        rlSetmoneyContainer = (RelativeLayout) findViewById(R.id.activity_make_decision_setmoney_container);
        tvSetmoneyText = (TextView) findViewById(R.id.activity_determine_set_money_text);
        tvTotalMoney = (TextView) findViewById(R.id.activity_make_decision_setmoney_show_money);
        tvDaily = (TextView) findViewById(R.id.activity_make_decision_setmoney_show_dailymoney);
        next = (TextView) findViewById(R.id.activity_make_determine_set_money_next);

        // The same amount is shown twice, with the unit suffix in one view and bare in the other.
        tvSetmoneyText.setText(money+"元");
        tvTotalMoney.setText(money); //金额
        float totalMoney = Float.parseFloat(money);
        // Example: 100 over 30 days gives 3.333…, shown as 3.33.
        float dailyMoney = totalMoney / determineTime;
        String strDilyMoney = String.format("%.2f", dailyMoney);
        tvDaily.setText("每日领取" + strDilyMoney + "元");
        // For an extension the container is disabled, so its click never opens the amount picker.
        if(MakeDecisionInfoKeeper.getInstance().getType() == MakeDecisionInfoKeeper.EXTEND){
            //续费：不可修改续费资金池
            rlSetmoneyContainer.setEnabled(false);
        }
        else{
            rlSetmoneyContainer.setEnabled(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_make_decision_setmoney_container:
                //点击设置金额
                Intent setMoneyIntent = new Intent(MakeDecisionSetMoneyActivity.this, MakeDecisionChooseMoney.class);

                setMoneyIntent.putExtra("CustomMoney", money);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(setMoneyIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "requestCode=" + requestCode + "resultCode" + resultCode);
        // Cancelled results and other request codes leave the amount untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            money = bundle.getString("DecisionMoney");
            // A missing or empty amount falls back to "100" and tells the user that setting it
            // failed.
            if (StringUtils.isEmpty(money)) {
                money = "100";
                Toast.makeText(getApplicationContext(), "金额设置失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            tvSetmoneyText.setText(money + "元");
            tvTotalMoney.setText(money); //金额
            // Recomputes the daily figure the same way initView does.
            float totalMoney = Float.parseFloat(money);
            float dailyMoney = totalMoney / determineTime;


            String strDilyMoney = String.format("%.2f", dailyMoney);
            tvDaily.setText("每日领取" + strDilyMoney + "元");
        }
    }
}

/*
 * Top-up screen: the user enters an amount, picks one of two payment rows and taps pay. The amount
 * is validated and then passed with the chosen payType to the pay presenter. Results arrive
 * through setPayResult, which is also an EventBus subscriber, and through CloseActivityEvent.
 * Either can show the success toast and finish the screen. Registration with the bus spans
 * onCreate to onDestroy.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;
import com.mimevio.xiajuexin.pay.IPayContract;
import com.mimevio.xiajuexin.pay.PayPresenter;
import com.mimevio.xiajuexin.pay.PayResult;
import com.mimevio.xiajuexin.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositActivity extends BaseActivity implements IPayContract.View, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deposit);
        super.onCreate(savedInstanceState);
        initView();
        registerListener();
        // The presenter is kept only through the setPresenter callback; mPayPresenter stays null
        // unless that runs before the pay button is tapped.
        new PayPresenter(this, this);

        EventBus.getDefault().register(this);
    }

    /**
     * Any CloseActivityEvent on the bus is treated as a completed top-up while this screen is
     * alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent event) {
        Toast.makeText(DepositActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private TextView tvPay;
    private EditText etMoney;
    private ImageView ivWechat;
    private ImageView ivZhifubao;
    private RelativeLayout rlWechat;
    private RelativeLayout rlZhifubao;


    private IPayContract.Presenter mPayPresenter;


    /**
     * Payment channel code sent to the presenter: "1" with the wechat row, "2" with the ali row;
     * "1" matches the checkbox shown as the default.
     */
    private String payType = "1";

    private void initView() {
        tvPay = (TextView) findViewById(R.id.activity_deposit_pay);
        etMoney = (EditText) findViewById(R.id.activity_deposit_money);
        ivWechat = (ImageView) findViewById(R.id.activity_deposit_checkbox_wechat);
        ivZhifubao = (ImageView) findViewById(R.id.activity_deposit_checkbox_ali);
        rlWechat = (RelativeLayout) findViewById(R.id.activity_deposit_wechat_container);
        rlZhifubao = (RelativeLayout) findViewById(R.id.activity_deposit_ali_container);
    }

    private void registerListener() {
        tvPay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlZhifubao.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Row taps change payType and swap the two checkbox images so exactly one shows as on; the
        // pay button reads payType at tap time.
        switch (view.getId()) {
            case R.id.activity_deposit_wechat_container:
                payType = "1";
                ivWechat.setImageResource(R.drawable.checkbox_on);
                ivZhifubao.setImageResource(R.drawable.checkbox_off);
                break;
            case R.id.activity_deposit_ali_container:
                payType = "2";
                ivWechat.setImageResource(R.drawable.checkbox_off);
                ivZhifubao.setImageResource(R.drawable.checkbox_on);
                break;
            case R.id.activity_deposit_pay:
                String money = etMoney.getText().toString();
                // Accepts digits with an optional point and fraction, or a leading point: "12",
                // "12.", "12.5" and ".5" pass, while "", "-3" and "1.2.3" get the enter-amount
                // toast.
                if (StringUtils.isEmpty(money) || !money.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(money) < 1) {
                    Toast.makeText(this, "充值不能少于1元", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw text is forwarded unchanged, not the parsed float, so "12." is sent
                    // as typed.
                    mPayPresenter.payForChongZhi(etMoney.getText().toString(), "充值", payType);
                }
                break;
        }
    }

    /**
     * As a main-thread subscriber this also receives PayResult objects posted on the bus, besides
     * direct calls from the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void setPayResult(PayResult payResult) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(DepositActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
            // Only the success status closes the screen; pending and failure results leave it open
            // so the user can retry.
            finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 判断resultStatus 为"8000"则代表支付结果确认中

            Toast.makeText(DepositActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(DepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void setPayResult(String result) {

    }

    @Override
    public void setPresenter(IPayContract.Presenter presenter) {
        mPayPresenter = presenter;
    }
}

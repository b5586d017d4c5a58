/*
 * Shows the amount to pay, lets the user pick WeChat or Alipay, and starts the payment through the
 * presenter. The Intent's TYPE extra decides the mode: setting a goal, extending one, or any other
 * value, which shows the donation layout. The chosen pay way is stored in MakeDecisionInfoKeeper,
 * where the presenter reads it. The activity listens on EventBus for close, balance-payment and
 * Alipay result events, and a successful payment posts CloseActivityEvent so other registered
 * screens close along with this one.
 */
package com.mimevio.xiajuexin.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;
import com.mimevio.xiajuexin.me.CheckPayPassEvent;
import com.mimevio.xiajuexin.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends BaseActivity implements IPayContract.View {

    public static final String TYPE_DECISION = "TYPE_DECISION";
    public static final String TYPE_EXTEND = "TYPE_EXTEND";

    private static final String TYPE = "TYPE";
    private static final String DECISION_ID = "DECISION_ID";

    /**
     * Filled by the presenter's constructor through setPresenter and never assigned directly in
     * this class.
     */
    private IPayContract.Presenter mPayPresenter;

    private double mMoney;
    private double mNeedPay;
    private String type = TYPE_DECISION;

    private String decisionId;  // 捐款详情页的decisionid
    // button
    @BindView(R.id.activity_payment_pay)
    TextView tvPay;
    @BindView(R.id.activity_payment_need_to_pay)
    TextView tvNeedPay;
    @BindView(R.id.activity_payment_need_to_pay_label)
    TextView tvNeedPayLabel;
    @BindView(R.id.activity_payment_checkbox_wechat)
    ImageView ivWechat;
    @BindView(R.id.activity_payment_checkbox_ali)
    ImageView ivZhifubao;
    @BindView(R.id.activity_payment_wechat_container)
    RelativeLayout rlWechat;
    @BindView(R.id.activity_payment_ali_container)
    RelativeLayout rlZhifubao;

    /**
     * Adds the decision id that onCreate reads when the type is neither TYPE_DECISION nor
     * TYPE_EXTEND.
     */
    public static Intent instance(Context context,String decisionId,@NonNull String type){
        Intent intent = new Intent(context,PaymentActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(DECISION_ID,decisionId);
        return intent;
    }

    public static Intent instance(Context context,@NonNull String type){
        Intent intent = new Intent(context,PaymentActivity.class);
        intent.putExtra(TYPE,type);
        return intent;
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.activity_payment);
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);

            // 初始化Presenter
            new PayPresenter(this,this);
            mPayPresenter.start();
            // 判断是什么页面进来的  设定mNeedPay
            if (getIntent() != null){
                // A missing extra becomes an empty string, which falls through to the donation
                // branch below.
                type = getIntent().getStringExtra(TYPE) != null ? getIntent().getStringExtra(TYPE) : "";
            }
            if (type.equals(TYPE_DECISION)){     // 来自于设立目标  应该从目标种的金额计算
                // The keeper's money string must parse as a number, or parseDouble throws and
                // onCreate fails.
                mMoney = Double.parseDouble(MakeDecisionInfoKeeper.getInstance().getMoney());
                tvNeedPay.setText(getString(R.string.determine_money,MakeDecisionInfoKeeper.getInstance().getMoney()));
            }else if (type.equals(TYPE_EXTEND)){
                mMoney = Double.parseDouble(MakeDecisionInfoKeeper.getInstance().getMoney());
                tvNeedPay.setText(getString(R.string.determine_money,MakeDecisionInfoKeeper.getInstance().getMoney()));
            }else{  // 来自于捐款详情页

                // A donation uses a fixed amount of 1 and hides the amount view.
                mMoney = 1;
                tvNeedPayLabel.setText(getString(R.string.donate));
                tvNeedPay.setVisibility(android.view.View.GONE);
                decisionId = getIntent().getStringExtra(DECISION_ID);
            }
            mNeedPay = mMoney;

            // Alipay is selected by default, and this also replaces the formatted amount with the
            // plain double, so money "50" shows as "50.0".
            chooseZhiFuBao();
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseActivityEvent close){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payByBalance(CheckPayPassEvent event){
        if (type.equals(TYPE_DECISION)){
            mPayPresenter.payForDecision("设立目标");
        }else if (type.equals(TYPE_EXTEND)){
            mPayPresenter.payForDecision("延长目标");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.activity_payment_pay)
    public void pay(){
        // Guards against an empty pay way in the shared keeper, although onCreate already selects
        // Alipay.
        if (StringUtils.isEmpty(MakeDecisionInfoKeeper.getInstance().getPayWay())){
            showToast("请选择支付方式");
        }else {
            // 判断是新立目标 还是延长目标
            if (type.equals(TYPE_DECISION)){
                // Only TYPE_DECISION and TYPE_EXTEND start a payment, and the text passed becomes
                // the order body.
                mPayPresenter.payForDecision("设立目标");
            }else if(type.equals(TYPE_EXTEND)){
                mPayPresenter.payForDecision("延长目标");
            }

        }
    }

    @OnClick(R.id.activity_payment_wechat_container)
    public void chooseWechat(){
        ivWechat.setImageResource(R.drawable.checkbox_on);
        ivZhifubao.setImageResource(R.drawable.checkbox_off);
        // Stores the WeChat code in the keeper, where payForDecision reads it once the server's
        // order arrives.
        MakeDecisionInfoKeeper.getInstance().setPayWay(IPayContract.PAY_WECHAT);
        mNeedPay = mMoney;
        tvNeedPay.setText(String.valueOf(mNeedPay));
    }

    @OnClick(R.id.activity_payment_ali_container)
    public void chooseZhiFuBao(){
        ivZhifubao.setImageResource(R.drawable.checkbox_on);
        ivWechat.setImageResource(R.drawable.checkbox_off);
        MakeDecisionInfoKeeper.getInstance().setPayWay(IPayContract.PAY_ZHIFUBAO);
        mNeedPay = mMoney;
        tvNeedPay.setText(String.valueOf(mNeedPay));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void setPayResult(PayResult payResult) {
        payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            EventBus.getDefault().post(new CloseActivityEvent());
            finish();
        } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setPayResult(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

        // The posted event also reaches this activity's own close handler while it is still
        // registered.
        EventBus.getDefault().post(new CloseActivityEvent());
        finish();
    }

    @Override
    public void setPresenter(IPayContract.Presenter presenter) {
        mPayPresenter = presenter;
    }
}

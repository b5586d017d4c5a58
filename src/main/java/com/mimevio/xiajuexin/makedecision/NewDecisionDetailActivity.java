/*
 * Shows the summary of a new goal before payment. The amount, name and term come from
 * MakeDecisionInfoKeeper through formatted string resources. The supervisor row first holds
 * avatars for supervisor models, then text chips for phone contacts. The pay button opens
 * PaymentActivity with "TYPE_DECISION". Like the other screens in the flow, it stays registered
 * with EventBus until onDestroy and finishes on a CloseActivityEvent.
 */
package com.mimevio.xiajuexin.makedecision;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.pay.PaymentActivity;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;
import com.mimevio.xiajuexin.widgets.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新创建目标的确定信息界面
 *
 */
public class NewDecisionDetailActivity extends BaseActivity {

    private TextView tvName; //名字
    private TextView tvTime; //期限
    private TextView tvMoney;//金额
    private TextView tvPay;  //支付
    private AutoChangeRowLayout llAuto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_determine_detail);
        super.onCreate(savedInstanceState);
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

    private void initView() {
        tvMoney = (TextView) findViewById(R.id.activity_new_determine_money);
        tvName = (TextView) findViewById(R.id.activity_new_determine_name);
        tvTime = (TextView) findViewById(R.id.activity_new_determine_time);
        tvPay = (TextView) findViewById(R.id.activity_new_determine_pay);
        llAuto=(AutoChangeRowLayout)findViewById(R.id.activity_new_determine_supervisors);


        tvMoney.setText(getString(R.string.determine_money, MakeDecisionInfoKeeper.getInstance().getMoney()));
        tvName.setText(getString(R.string.determine_name, MakeDecisionInfoKeeper.getInstance().getName()));
        tvTime.setText(getString(R.string.determine_time,MakeDecisionInfoKeeper.getInstance().getTime()));


        // Each supervisor model becomes a small avatar, 24dp square, built from its picture and
        // display name.
        for(SupervisorModel supervisor:MakeDecisionInfoKeeper.getInstance().getSupervisors()){
            llAuto.addView(new AvatarView(this).setType(AvatarView.SMALL)
                            .setTargetSize(DipToPx.dip2px(this,24),DipToPx.dip2px(this,24))
                    .setSource(supervisor.getHead_pic(), supervisor.getShowname()),
                    new LinearLayout.LayoutParams(DipToPx.dip2px(this,24), DipToPx.dip2px(this, 24)));

        }

        // Phone-contact supervisors follow the avatars, each shown as a text chip holding the
        // phone number.
        for(PhoneContactModel contact:MakeDecisionInfoKeeper.getInstance().getContactSupervisors()){
            llAuto.addView(getSupervisorTv(contact.getPhone()));
        }


    }

    private void registerListener() {
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至支付页面
                startActivity(PaymentActivity.instance(NewDecisionDetailActivity.this,"TYPE_DECISION"));
            }
        });
    }

    /**
     * Builds a centered chip with the bg_contact background, wrapping its text in width with a
     * fixed 100dp height.
     */
    private TextView getSupervisorTv(String s){
        TextView tv=new TextView(this);
        tv.setText(s);
        tv.setBackgroundResource(R.drawable.bg_contact);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DipToPx.dip2px(this,100));
        tv.setLayoutParams(lp);
        return tv;
    }
}

/*
 * Contract between the payment screen and its presenter: the presenter asks the server for a
 * top-up or goal order and pays it through Alipay or WeChat, and the view receives the outcome.
 */
package com.mimevio.xiajuexin.pay;

import android.content.Context;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;
import com.mimevio.xiajuexin.model.OrderModel;

public interface IPayContract {
    /* 1 微信支付 2 支付宝支付 */
    String PAY_WECHAT = "1";
    String PAY_ZHIFUBAO = "2";

    interface View extends IBaseView<Presenter>{
        void setPayResult(PayResult payResult);
        void setPayResult(String result);
    }

    interface Presenter extends IBasePresenter{
        // 充值
        void payForChongZhi(String money,String type,String payType);

        // 设立或延长目标，按所选支付方式发起支付
        void payForDecision(String body);

        void payByAli(String orderStr);
        void payByWX(Context context,OrderModel order);
    }
}

/*
 * Turns a payment request into a server order and then into a client payment. payForChongZhi and
 * payForDecision call the API on an IO thread and, back on the main thread, hand the returned
 * order to payByWX for code "1" or to payByAli for code "2". payForDecision reads all goal details
 * and the pay way from the shared MakeDecisionInfoKeeper singleton. The Alipay result goes back to
 * the view, while WeChat is only launched here. destory clears the view and activity references,
 * and payByAli checks them before use.
 */
package com.mimevio.xiajuexin.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mimevio.xiajuexin.XiaJueXinApplication;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.OrderModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.MD5;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayPresenter implements IPayContract.Presenter {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private IPayContract.View mPayView;
    private Activity mActivity;

    /**
     * Registers itself with the view through setPresenter, so the view holds this presenter as
     * soon as the constructor returns.
     */
    public PayPresenter(@NonNull Activity activity, @NonNull IPayContract.View payView) {
        mActivity = activity;
        mPayView = payView;
        mPayView.setPresenter(this);
    }

    @Override
    public void payForChongZhi(String money,String type,String payType) {
        // The token comes from the logged-in user. When the server answers, payType picks the
        // client: "1" sends the order to WeChat, "2" sends its order string to Alipay, and any
        // other value does nothing.
        ApiManager.getInstance().chongzhi(UserInfoKeeper.getInstance().getAuthorizedToken(), money,type,payType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        if (payType.equals("1")) {
                            payByWX(mActivity, resultModel.getData().getOrder());
                        } else if (payType.equals("2")) {
                            payByAli(resultModel.getData().getOrder().getOrderstr());
                        }
                    }
                });
    }

    @Override
    public void payForDecision(String body) {
        // Type 1 creates a new goal and type 3 extends the goal stored as the last decision id;
        // any other type sends no request.
        if (MakeDecisionInfoKeeper.getInstance().getType() == 1) {
            ApiManager.getInstance().addDecision(UserInfoKeeper.getInstance().getAuthorizedToken(),
                    MakeDecisionInfoKeeper.getInstance().getName(),
                    MakeDecisionInfoKeeper.getInstance().getTime(),
                    MakeDecisionInfoKeeper.getInstance().getPrivacy(),
                    MakeDecisionInfoKeeper.getInstance().getMoney(),
                    MakeDecisionInfoKeeper.getInstance().getContactString(),
                    MakeDecisionInfoKeeper.getInstance().getSupervisorsString(),
                    UserInfoKeeper.getInstance().getUser().getUsername(),
                    "",
                    "1",
                    MakeDecisionInfoKeeper.getInstance().getremindFreq(),
                    MakeDecisionInfoKeeper.getInstance().getPayWay(),
                    body,
                    "",
                    MakeDecisionInfoKeeper.getInstance().getWeek()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            // The pay way is read from the keeper when the response arrives, not
                            // when the request was sent, so the choice at that moment is the one
                            // used.
                            if (MakeDecisionInfoKeeper.getInstance().getPayWay().equals("1")) {
                                payByWX(mActivity, resultModel.getData().getOrder());
                            } else if (MakeDecisionInfoKeeper.getInstance().getPayWay().equals("2")) {
                                payByAli(resultModel.getData().getOrder().getOrderstr());
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            // Keeps the listener's default failure handling and also logs the
                            // message.
                            super.onFailed(msg);
                            Log.e("PayPresenter",msg);
                        }
                    });
        } else if (MakeDecisionInfoKeeper.getInstance().getType() == 3) {
            // An extension sends only the new time, the pay way, the description and the id of the
            // goal being extended.
            ApiManager.getInstance().extendDecision(
                    UserInfoKeeper.getInstance().getAuthorizedToken(),
                    MakeDecisionInfoKeeper.getInstance().getTime(),
                    MakeDecisionInfoKeeper.getInstance().getPayWay(),
                    body,
                    MakeDecisionInfoKeeper.getInstance().getLast_decision_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            if (MakeDecisionInfoKeeper.getInstance().getPayWay().equals("1")) {
                                payByWX(mActivity, resultModel.getData().getOrder());
                            } else if (MakeDecisionInfoKeeper.getInstance().getPayWay().equals("2")) {
                                payByAli(resultModel.getData().getOrder().getOrderstr());
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            super.onFailed(msg);
                            Log.e("PayPresenter",msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.e("PayPresenter",e.toString());
                        }
                    });
        }
    }

    @Override
    public void payByAli(final String orderStr) {
        // PayTask.pay blocks until the Alipay flow ends, so the call runs on an IO thread and the
        // result reaches the view on the main thread.
        Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override
            public void call(Subscriber<? super PayResult> subscriber) {
                // After destory the activity is null, nothing is emitted, and neither onNext nor
                // onCompleted runs.
                if (mActivity != null){
                    PayTask alipay = new PayTask(mActivity);
                    String result = alipay.pay(orderStr,true);
                    subscriber.onNext(new PayResult(result));
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResult>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG,"completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        // Skips delivery when destory cleared the view while the payment was in
                        // progress.
                        if (mPayView != null){
                            mPayView.setPayResult(payResult);
                        }
                    }
                });
    }

    @Override
    public void payByWX(Context context, OrderModel order) {
        // Creates and registers the WeChat API for the app id sent with the order.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, order.getAppid(), false);
        iwxapi.registerApp(order.getAppid());

        // The request is sent only when the WeChat client is installed and supports the API;
        // otherwise a toast is shown, but only while a view is attached.
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            req.appId = order.getAppid();
            req.partnerId = order.getPartnerid();
            req.prepayId = order.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = order.getNonce_str();
            // The timestamp is turned into a string the same way here and for the signature, so
            // the signed value matches the one sent.
            req.timeStamp = String.valueOf(order.getTimestamp());
            // The signature is computed on the device from the order fields and the API key that
            // came back in the order.
            req.sign = generateSign(order, String.valueOf(order.getTimestamp()), order.getApikey());
            iwxapi.sendReq(req);
            return;
        } else if (mPayView != null){
            Toast.makeText(XiaJueXinApplication.getContext(),"未安装微信客户端",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void destory() {
        // Dropping both references makes payByAli emit nothing and keeps results and the WeChat
        // toast away from a closed view.
        mPayView = null;
        mActivity = null;
    }

    /**
     * Builds the WeChat pay signature: the request fields joined as key=value pairs in ascending
     * key order, the API key appended last, then MD5 in upper case. With appid A, noncestr N,
     * partnerid P, prepayid Q, timestamp T and key K, the hashed text is
     * appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K.
     */
    private String generateSign(OrderModel bean, String timestamp,String key){
        StringBuilder sb = new StringBuilder();
        //应用appid
        sb.append("appid=").append(bean.getAppid())
                //随机字符串
                .append("&").append("noncestr=").append(bean.getNonce_str())
                //packageValue
                .append("&").append("package=").append("Sign=WXPay").append("&")
                //商户号
                .append("partnerid=").append(bean.getPartnerid()).append("&")
                //付款id
                .append("prepayid=").append(bean.getPrepayid()).append("&")
                //时间戳
                .append("timestamp=").append(timestamp).append("&")
                //apikey
                .append("key=").append(key);

        // The upper-cased hex digest is the form placed in the request's sign field.
        return MD5.getMD5String(sb.toString()).toUpperCase();
    }

}

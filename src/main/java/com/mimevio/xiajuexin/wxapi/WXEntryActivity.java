/*
 * Receives WeChat callbacks. WeChat starts this activity or re-delivers to it, and the intent is
 * passed to the shared IWXAPI so the SDK calls onResp. Pay results are posted on EventBus. A
 * successful login sends the auth code to the app's server and stores the returned user and token,
 * and other outcomes show a toast. Every path ends by finishing the activity.
 */
package com.mimevio.xiajuexin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.pay.PayResult;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on WXAPIManager.init having run earlier in the process; otherwise getAPI()
        // returns null here.
        WXAPIManager.getInstance().getAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newer intent instead of the one that first
        // started the activity.
        setIntent(intent);
        WXAPIManager.getInstance().getAPI().handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A pay response with errCode -2 gives PayResult("resultStatus={-2}"), while ERR_OK gives
        // CloseActivityEvent.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // WeChat Pay: paid closes the pay flow; otherwise the pay screen takes it as a failed
            // pay result.
            EventBus.getDefault().post(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? new CloseActivityEvent() : new PayResult("resultStatus={" + resp.errCode + "}"));
            finish();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    String code = ((SendAuth.Resp) resp).code;

                    // The auth code and the stored token go to the server on an io thread, and the
                    // reply is handled on the main thread. There the user is saved and
                    // UserLoginEvent(true) is posted so other screens can react.
                    ApiManager.getInstance()
                            .loginByWX(UserInfoKeeper.getInstance().getAutoToken(), code)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestListener<DataModel>() {
                                @Override
                                public void onSuccess(ResultModel<DataModel> resultModel) {
                                    Log.i(TAG, "Login by WeChat success.");

                                    UserInfoKeeper.getInstance().saveUserAndToken(
                                            resultModel.getData().getUser(),
                                            resultModel.getData().getToken()
                                    );

                                    EventBus.getDefault().post(new UserLoginEvent(true));

                                    // This repeats the finish() at the end of onResp, which runs
                                    // as soon as the request is subscribed, before this reply
                                    // arrives.
                                    WXEntryActivity.this.finish();
                                }
                            });
                } else {
                    // Any successful response that is not an auth response is treated as a share
                    // and reported as shared.
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "已经取消", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "未知错误", Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}

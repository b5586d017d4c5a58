/*
 * Holds one process-wide WeChat API handle. init creates it and registers it with the app id, and
 * getAPI and wxLogin use it afterwards, so init must run before either.
 */
package com.mimevio.xiajuexin.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mimevio.xiajuexin.util.Constants;

public class WXAPIManager {
    private final static String TAG = WXAPIManager.class.getSimpleName();

    private static volatile WXAPIManager ourInstance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static WXAPIManager getInstance() {
        if(ourInstance == null){
            synchronized (WXAPIManager.class){
                if(ourInstance == null){
                    ourInstance = new WXAPIManager();
                }
            }
        }

        return ourInstance;
    }

    private WXAPIManager() {
    }


    private IWXAPI mWXAPI;

    public void init(Context context) {
        if(context == null){
            throw new IllegalArgumentException("Context can not be null!");
        }

        mWXAPI = WXAPIFactory.createWXAPI(context, Constants.WE_CHAT_APP_ID, false); // 创建通信API
        mWXAPI.registerApp(Constants.WE_CHAT_APP_ID); // 注册到WeChat
    }

    public IWXAPI getAPI() {
        return mWXAPI;
    }

    /**
     * Only logs when WeChat is missing. The login result does not come back here but later,
     * through WXEntryActivity.onResp.
     */
    public void wxLogin() {
        if (!mWXAPI.isWXAppInstalled()) {
            Log.e(TAG, "WeChat is not installed!");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; the state string is sent with the request and returned
            // in the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            mWXAPI.sendReq(req);
        }
    }
}

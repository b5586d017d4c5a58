// A stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat client, here the
// stand-in client made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to the client; its answer comes back later through the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Reads a response out of an Intent the client started and passes it to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

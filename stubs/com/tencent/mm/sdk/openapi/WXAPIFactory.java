// A stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI of the WeChat stand-in, which
// answers sign-in with an auth code, takes shares, and answers WeChat Pay as unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}

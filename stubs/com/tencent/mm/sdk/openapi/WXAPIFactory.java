// A stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI of the WeChat stand-in, which
// answers sign-in with an auth code, takes shares, and answers WeChat Pay as unpaid unless a test
// has called setPaidForTests(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    /**
     * For test code only: true makes the stand-in answer PayReq as paid (errCode 0), false (the
     * default) as cancelled by the user. Nothing in the app, no setting and no property calls it.
     */
    public static void setPaidForTests(boolean paid) {
        StandInWXAPI.payAnswersPaid = paid;
    }

    /** For test code only: the last request the stand-in client took (what WeChat would show), or null. */
    public static BaseReq lastRequestForTests() {
        return StandInWXAPI.lastRequest;
    }
}

// A stand-in for the WeChat SDK's IWXAPIEventHandler: what IWXAPI.handleIntent calls back with the
// request or response carried by the Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

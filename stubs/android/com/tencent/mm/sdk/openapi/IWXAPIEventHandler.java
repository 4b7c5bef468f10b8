// Stand-in for the WeChat open SDK (not served by any registry): a share and sign-in service.
// Receives what WeChat sends back to the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

// Stand-in for the WeChat open SDK (not served by any registry): a share and sign-in service.
// A request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Identifies the request; WeChat would hand it back in the response. */
    public String transaction;
}

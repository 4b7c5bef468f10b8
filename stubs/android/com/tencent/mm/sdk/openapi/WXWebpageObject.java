// Stand-in for the WeChat open SDK (not served by any registry): a share and sign-in service.
// A web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}

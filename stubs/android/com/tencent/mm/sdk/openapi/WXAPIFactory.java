// Stand-in for the WeChat open SDK (not served by any registry): a share and sign-in service.
// Makes the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new RecordingWXAPI();
    }
}

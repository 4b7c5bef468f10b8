// Stand-in for the WeChat open SDK (not served by any registry): a share and sign-in service.
// Nothing reaches a real WeChat: the app id registered and the requests sent are recorded for a
// test to read. An intent carrying the int extra EXTRA_ERR_CODE stands for WeChat's answer; handleIntent
// gives it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class RecordingWXAPI implements IWXAPI {

    /** Int extra holding the error code of WeChat's answer (see BaseResp.ErrCode). */
    public static final String EXTRA_ERR_CODE = "wechat_stand_in_err_code";

    private static final List<BaseReq> sentRequests = new ArrayList<>();
    private static String registeredAppId;

    RecordingWXAPI() {
    }

    @Override
    public boolean registerApp(String appId) {
        synchronized (RecordingWXAPI.class) {
            registeredAppId = appId;
        }
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        synchronized (RecordingWXAPI.class) {
            sentRequests.add(req);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    /** The app id of the last registerApp call, or null. */
    public static synchronized String getRegisteredAppId() {
        return registeredAppId;
    }

    /** The last request sent, or null. */
    public static synchronized BaseReq getLastRequest() {
        return sentRequests.isEmpty() ? null : sentRequests.get(sentRequests.size() - 1);
    }

    /** Forgets what was recorded. */
    public static synchronized void reset() {
        sentRequests.clear();
        registeredAppId = null;
    }
}

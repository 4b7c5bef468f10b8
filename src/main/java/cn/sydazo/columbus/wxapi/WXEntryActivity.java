/*
 * Receives WeChat's callback after a share. onCreate builds an API object and hands the launching
 * intent to handleIntent, which calls back onReq or onResp on this activity; onResp logs the
 * outcome by error code and then closes the screen.
 */
package cn.sydazo.columbus.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.sydazo.columbus.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        // Parses the intent WeChat started this activity with and dispatches it to onReq or
        // onResp.
        wxApi.handleIntent(getIntent(), this);
        setContentView(R.layout.activity_weixin_callback);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "开始发送请求到微信");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e(TAG, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e(TAG, "分享被取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e(TAG, "分享被拒绝");
                break;
        }
        // Runs for every error code, including ones no case matches, so the screen always closes
        // after a result.
        finish();
    }
}

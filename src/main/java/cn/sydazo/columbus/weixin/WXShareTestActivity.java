/*
 * Shares a fixed web page to WeChat. onCreate sets the layout and registers the app with the
 * WeChat API. Tapping the news text opens a share dialog, and that dialog's selection listener
 * calls shareToWeChat with a scene number. shareToWeChat wraps the page link, title, description
 * and launcher-icon thumbnail in a message request and sends it through the registered API object.
 */
package cn.sydazo.columbus.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.tools.ShareAlertDialog;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享
 */
public class WXShareTestActivity extends BaseActivity {

    /**
     * Created and registered in registerApp during onCreate; shareToWeChat needs it to be set
     * before it runs.
     */
    private IWXAPI wxApi;

    private TextView shareTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_weixin);
        super.onCreate(savedInstanceState);
        registerApp();
    }

    private void registerApp() {
        // The true flag asks the SDK to check the app signature; the same id is then registered so
        // WeChat accepts requests from this app.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    protected void initViews() {
        shareTextView = (TextView) findViewById(R.id.tv_app_news);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        shareTextView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_news:
                ShareAlertDialog shareDialog = new ShareAlertDialog(this)
                        .builder()
                        .setNegativeButton("取消", new ShareCancelListener(this))
                        .setSelectCallBack(new SelectCallBackListener(this));
                shareDialog.show();
                break;
        }
    }

    void shareToWeChat(int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://192.168.1.26:8080/app.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "航运宝";
        msg.description = "找船就上航运宝";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id, which WeChat
        // echoes back in its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The dialog position arrives here unchanged, as 0 or 1, so it selects the WeChat scene
        // directly.
        req.scene = type;
        wxApi.sendReq(req);
    }
}

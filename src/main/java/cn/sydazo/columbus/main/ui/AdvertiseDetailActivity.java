/*
 * Shows an advertisement web page inside the app and lets the user share its link to WeChat.
 * onCreate inflates the layout, registers with the WeChat SDK, looks up the views, wires the click
 * listeners and then loads the page. loadDetail fills detailUrl and detailTitle from the launching
 * intent, and shareToWeChat later reads them, so sharing depends on that load having run. The back
 * button or Back key finishes with a slide-out animation, while the share button opens a dialog
 * whose choice picks the WeChat scene.
 */
package cn.sydazo.columbus.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.tools.ShareAlertDialog;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class AdvertiseDetailActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout shareLayout;
	private TextView titleView;

	private WebView webView;
	private String detailUrl;
	private String detailTitle;
	private String photoUrl;

	private IWXAPI wxApi;//微信api

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.advertise_layout);
		super.onCreate(savedInstanceState);
		// 向微信注册api
		registerWeChat();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		backLayout = (RelativeLayout) findViewById(R.id.rl_goBack);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		titleView = (TextView) findViewById(R.id.title);

		webView = (WebView) findViewById(R.id.wv_detail);

		setListeners();

		loadDetail();
	}

	/**
	 * Creates the WeChat API handle with the app id and registers that id, so later sendReq calls
	 * in shareToWeChat can reach the WeChat client; it must run before any share.
	 */
	private void registerWeChat(){
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 加载详情页面
	 */
	private void loadDetail() {
		// The launching intent must carry extras named "title", "url" and "photo"; getExtras()
		// returns null when no extras were put, and the lookups would then throw.
		Intent getIntent = getIntent();
		detailTitle = getIntent.getExtras().getString("title");
		detailUrl = getIntent.getExtras().getString("url");
		photoUrl = getIntent.getExtras().getString("photo");
		titleView.setText(detailTitle);

		webView.setWebViewClient(new WebViewClient() {

			// Returning true after loading the link in the same view keeps navigation inside this
			// WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(detailUrl);
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		backLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goBack:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.rl_share:
			showShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示弹窗（微信分享)
	 */
	private void showShareDialog() {
		new ShareAlertDialog(this).builder().setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}).setSelectCallBack(new ShareAlertDialog.SelectCallBack() {
			@Override
			public void clickCallBack(int position) {
				// The dialog position selects the target: 0 sends to a single chat, 1 to the
				// timeline, and any other position sends nothing.
				switch (position) {
					case 0:
						shareToWeChat(SendMessageToWX.Req.WXSceneSession);//分享给微信朋友
						break;
					case 1:
						shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);//分享给微信朋友圈
						break;
					default:
						break;
				}
			}
		}).show();
	}

	/**
	 * 分享给微信
	 * @param iTag 微信类型 0：微信好友 1：微信朋友圈
	 */
	final void shareToWeChat(int iTag){
		//初始化一个WXWebpageObject对象
		WXWebpageObject pageObj = new WXWebpageObject();
		// The shared card links to the same URL shown in the WebView, with the page title as its
		// description and a fixed app name as its title.
		pageObj.webpageUrl = detailUrl;

		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage wxMediaMessage = new WXMediaMessage(pageObj);
		wxMediaMessage.title = "示例应用";
		wxMediaMessage.description = detailTitle;

		// 微信缩略图
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher); // 测试自带图片
		// The thumbnail is decoded from the bundled launcher icon resource.
		wxMediaMessage.setThumbImage(thumb);

		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so each request gets a
		// distinct tag unless two shares are sent within the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = wxMediaMessage;

		req.scene = iTag;
		//调用api接口发送数据到微信
		wxApi.sendReq(req);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a Back press finishes with the slide animation; auto-repeats
		// are ignored, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
            this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}

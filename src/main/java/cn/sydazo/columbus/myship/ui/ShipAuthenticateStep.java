/*
 * Shows a help page for ship verification: on start it fetches the help endpoint with a GET
 * carrying a JSON content type and the user token, and loadWebContent puts a given URL into the
 * WebView with ShipAuthenticateWebViewClient handling navigation. The back button and icon close
 * the page with a slide animation. The next icon opens MyShipping only when
 * UILApplication.networkAvailable is true. The phone label opens the dialer on the company number
 * after storing that number in UserPrefs.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.ui.UILApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 船舶认证指引页
 * 
 */
public class ShipAuthenticateStep extends BaseActivity {
	
	private RelativeLayout backButton; // 返回按钮
	private TextView phoneText; // 联系客服
	private ImageView backIcon; // 返回按钮图标
	private ImageView nextIcon; // 前往我的船舶
	private WebView contentWebView; // 文档页面内容

	private ApiRequester networkClient; // 网路请求工具类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ship_authenticate_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		phoneText = (TextView) findViewById(R.id.tv_phone_num);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		nextIcon = (ImageView) findViewById(R.id.iv_next);
		contentWebView = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	protected void initData() {
		networkClient = ApiRequester.newInstance(this);
		// The help page is requested once, after networkClient has been created on the line above.
		requestHelpPage();
	}

	private void requestHelpPage() {
		DialogHelper.showProgressDialog(this, "\u52a0\u8f7d\u6570\u636e\u4e2d...");
		UserPrefs.newInstance(this);

		Map<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("Content-Type", "application/json");
		headersMap.put("token", UserPrefs.getUSER_TOKEN());

		// GET with no body; the reply goes to ShipAuthenticateResponseHandler, which is given this
		// activity.
		networkClient.RequestNetworkGet("/api/v1/common/verify/help",headersMap, new ShipAuthenticateResponseHandler(ShipAuthenticateStep.this));
	}

	/**
	 * Takes the page URL to show, loads it, and then sets the scrollbar style and the client that
	 * handles link navigation.
	 */
	protected void loadWebContent(String helpUrl) {
		contentWebView.loadUrl(helpUrl);
		contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Handle page jump
		contentWebView.setWebViewClient(new ShipAuthenticateWebViewClient(ShipAuthenticateStep.this));
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		nextIcon.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// The back button and the back icon fall through to the same close path.
		case R.id.back_but:
		case R.id.iv_back:
			finish();
			// Called right after finish so closing uses the slide-left-in and slide-right-out pair
			// instead of the default transition.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_phone_num:
			callCompany();
			break;
		case R.id.iv_next:
			openMyShipping();
			break;
		}
		
	}
	
	private void openMyShipping() {
		// Check the network before open my shipping page
		if (!UILApplication.networkAvailable) {
			// When the flag is false no activity starts; only a short toast is shown.
			Toast.makeText(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(ShipAuthenticateStep.this, MyShipping.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
	private void callCompany() {
		// The number from CommonConfigCache is prefixed with tel: to form the dial URI.
		String tel = CommonConfigCache.getCompanyMobile(this);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// UserPrefs is initialised with this context before each static setter, storing the
		// dialled number and then a type of 2.
		UserPrefs.newInstance(this);
		UserPrefs.setTele_Num(tel);
		UserPrefs.newInstance(this);
		UserPrefs.setTELE_TYPE(2);

		startActivity(intent);
		// Uses the same slide pair as opening MyShipping.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}

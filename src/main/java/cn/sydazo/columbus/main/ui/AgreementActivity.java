/*
 * Shows the user agreement page in a WebView and offers a tap-to-dial link for the company phone
 * number. It fills BaseActivity's hooks: initViews looks up the views, initData sets the title,
 * hides the bottom bar and loads the agreement URL, and initListeners attaches this activity as
 * click listener, with clicks arriving in onViewClick.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;

public class AgreementActivity extends BaseActivity {
	private RelativeLayout backButton;

	private RelativeLayout bottomLayout;

	private TextView phoneView;
	private TextView titleView;

	// 页面内容
	private WebView webView;

	private ApiRequester helper2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ship_authenticate_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		phoneView = (TextView) findViewById(R.id.tv_phone_num);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		titleView = (TextView) findViewById(R.id.title_name);
		webView = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	protected void initData() {
		helper2 = ApiRequester.newInstance(this);
		titleView.setText("用户协议");
		bottomLayout.setVisibility(View.GONE);
		
		String url = System.getProperty("columbus.server", "http://resource.example") + "/agreement.html";
		loadPage(url);
	}

	/**
	 * 加载页面
	 */
	protected void loadPage(String url) {
		webView.loadUrl(url);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The client is set after loadUrl is issued; links followed from the page load in this
		// same WebView because the override returns true.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_phone_num:
			callCompany();
			break;
		default:
			break;
		}
	}

	/**
	 * 打电话（公司）
	 */
	private void callCompany() {

		String strPhoneNum = CommonConfigCache.getCompanyMobile(this);
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + strPhoneNum));
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		/************* 存储本地信息 ********************/
		UserPrefs.newInstance(this);
		UserPrefs.setTele_Num(strPhoneNum);

		UserPrefs.newInstance(this);
		Integer iCall_Type = 2; // 跳到拨打页
		UserPrefs.setTELE_TYPE(iCall_Type);
		/********************************************************/
		startActivity(phoneIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}

/*
 * Shows the bundled page aboutus.html in a WebView with JavaScript enabled, and closes with a
 * slide-out animation from either the back row or the back key.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;

public class SettingAboutusActivity extends BaseActivity {
	private RelativeLayout back_but;
	private WebView aboutForWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_about);
		aboutForWebView = (WebView) findViewById(R.id.aboutus);
		aboutForWebView.getSettings().setJavaScriptEnabled(true);
		aboutForWebView.loadUrl("file:///android_asset/aboutus.html");
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initViews() {
		back_but = (RelativeLayout)findViewById(R.id.back_but);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		back_but.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			// finish is called first, and the exit animation is set right after it.
			finish();
			SettingAboutusActivity.this
					.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
			break;
		default:
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only sets the exit animation; super.onKeyDown then handles the back press
		// itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SettingAboutusActivity.this
					.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

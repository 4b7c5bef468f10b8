/*
 * Shows the in-app help page, whose address is read from the common configuration cached in user
 * preferences. onCreate inflates the same layout as the advertisement detail page, wires the back
 * button and then loads the content; with no cached config the WebView stays empty.
 */
package cn.sydazo.columbus.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelpActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		backLayout = (RelativeLayout) findViewById(R.id.rl_goBack);
		titleView = (TextView) findViewById(R.id.title);
		
		webView = (WebView) findViewById(R.id.wv_detail);

		setListeners();
		
		loadHelpContent();
	}

	/**
	 * 加载页面
	 */
	private void loadHelpContent(){
		titleView.setText("帮助");
		UserPrefs.newInstance(this);
		// The cached value is a JSON string expected to hold a "data" object with a "help" entry;
		// if there is no config, nothing is loaded.
		String configString = UserPrefs.getCommon_Config();
		if(configString!=null){
			try {
				JSONObject jsonObject = new JSONObject(configString);
				// Returning true after loading keeps links followed from the help page inside this
				// WebView.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				// getJSONObject throws when "data" is missing or not an object, which lands in the
				// catch and leaves the page blank; optString instead yields an empty string when
				// "help" is absent, and that string is passed to loadUrl.
				JSONObject data = jsonObject.getJSONObject("data");
				String url = data.optString("help");
				webView.loadUrl(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		backLayout.setOnClickListener(this);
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
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a Back press finishes with the slide animation; repeats are
		// ignored, and the event is still forwarded to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
            this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}

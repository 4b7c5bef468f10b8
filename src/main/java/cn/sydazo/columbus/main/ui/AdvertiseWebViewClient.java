/*
 * Keeps link navigation inside the WebView: each URL a page tries to open is loaded into the same
 * view, and returning true tells the WebView the app has handled it.
 */
package cn.sydazo.columbus.main.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdvertiseWebViewClient extends WebViewClient {
	AdvertiseWebViewClient(AdvertiseDetailActivity activity){
		this.activity = activity;
	}
	final AdvertiseDetailActivity activity;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

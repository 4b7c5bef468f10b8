/*
 * Makes links in the ship-authentication WebView open in that same view: each requested URL is
 * loaded directly, and returning true marks the navigation as handled.
 */
package cn.sydazo.columbus.myship.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShipAuthenticateWebViewClient extends WebViewClient {

	final ShipAuthenticateStep shipAuthenticateStep;

	ShipAuthenticateWebViewClient(ShipAuthenticateStep shipAuthenticateStep) {
		super();
		this.shipAuthenticateStep = shipAuthenticateStep;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

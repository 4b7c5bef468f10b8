/*
 * Keeps link navigation inside the agreement WebView by loading each requested URL in the same
 * view.
 */
package cn.sydazo.columbus.myship.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient {
	final AgreementActivity agreementActivity;

	AgreementWebViewClient(AgreementActivity agreementActivity) {
		super();
		this.agreementActivity = agreementActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the navigation was handled here.
		return true;
	}
}

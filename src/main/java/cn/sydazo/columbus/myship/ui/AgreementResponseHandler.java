/*
 * Loads the agreement page: the reply's data.content string is handed to the activity's WebView as
 * a URL, and connection problems are shown as a long toast.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementResponseHandler extends ResponseCallback {

	final AgreementActivity agreementActivity;

	AgreementResponseHandler(AgreementActivity agreementActivity) {
		super();
		this.agreementActivity = agreementActivity;
	}

	@Override
	public void handleResponse(String response) {
		try {
			JSONObject rootJson = new JSONObject(response);
			JSONObject dataJson = rootJson.getJSONObject("data");
			// getJSONObject and getString throw when "data" or "content" is missing, so on such a
			// reply the page is not loaded and only a stack trace is printed.
			agreementActivity.webView.loadUrl(dataJson.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(int code, String errorMsg) {
		super.handleException(code, errorMsg);
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(agreementActivity, connectionError, Toast.LENGTH_LONG).show();
	}
}

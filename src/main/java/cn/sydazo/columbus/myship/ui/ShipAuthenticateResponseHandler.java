/*
 * Chooses the page shown by ShipAuthenticateStep. The reply's "data" string is loaded, and a fixed
 * help URL is used when the field is absent or the reply is not JSON. Server errors close the
 * progress dialog and are reported through ExceptionTips.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ShipAuthenticateResponseHandler extends ResponseCallback {
	final ShipAuthenticateStep shipAuthenticateStep;

	ShipAuthenticateResponseHandler(ShipAuthenticateStep shipAuthenticateStep) {
		super();
		this.shipAuthenticateStep = shipAuthenticateStep;
	}

	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		try {
			JSONObject json = new JSONObject(response);
			// The fallback is used only when "data" is missing; a present but empty string is
			// passed on as it is.
			String url = json.optString("data", "http://help.example/web/helph12.html");
			shipAuthenticateStep.loadWebContent(url);
		} catch (JSONException e) {
			e.printStackTrace();
			shipAuthenticateStep.loadWebContent("http://help.example/web/helph12.html");
		}
	}

	@Override
	public void handleException(int code, String errorMsg) {
		super.handleException(code, errorMsg);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(shipAuthenticateStep, errorMsg);
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(shipAuthenticateStep, connectionError, Toast.LENGTH_LONG).show();
	}
}

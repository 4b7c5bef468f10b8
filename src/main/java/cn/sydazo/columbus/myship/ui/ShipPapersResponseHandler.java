/*
 * Reads whether the ship's papers are verified: the reply's "shipVerify" integer is stored in
 * shipPapers.shipVerified and logged, and a parse error is shown as a toast.
 */
package cn.sydazo.columbus.myship.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sydazo.columbus.common.network.ResponseCallback;

class ShipPapersResponseHandler extends ResponseCallback {
	final ShipPapers shipPapers;

	ShipPapersResponseHandler(ShipPapers shipPapers) {
		super();
		this.shipPapers = shipPapers;
	}

	@Override
	public void handleResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optInt yields 0 when "shipVerify" is missing or not numeric, so such a reply is
			// stored as the value 0.
			shipPapers.shipVerified = json.optInt("shipVerify");
			Log.e("船照是否已认证", "船照是否已认证" + shipPapers.shipVerified);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(shipPapers, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(shipPapers, connectionError, Toast.LENGTH_LONG).show();
	}
}

package cn.sydazo.columbus.myship.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShipsCertificationCallback extends ResponseCallback {

	final ShipsCertification certification;

	ShipsCertificationCallback(ShipsCertification shipsCertification) {
		super();
		certification = shipsCertification;
	}

	public void handleResponse(String response) {
		JSONObject jso;
		try {
			jso = new JSONObject(response);
			// optInt gives 0 when certVerify is absent or not numeric. The state is stored before
			// showCertState runs so the refresh sees the new value.
			certification.certState = jso.optInt("certVerify");

			certification.showCertState();

			Log.e("船只是否已认证", "船只是否已认证" + certification.certState);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void checkNetConnection(String msg) {
		Toast.makeText(certification, msg, Toast.LENGTH_LONG).show();
	}
}

/*
 * Handles the ship details reply. It hides the progress dialog, stores the data object's shipline
 * array and the whole data object parsed as MyShipingInfo on ShipsDetails, then posts 0x110 so
 * ShipsDetailsHandler runs fillShipInfo on the handler's thread.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class ShipsDetailsRequestCallback extends ResponseCallback {
	final ShipsDetails details;

	ShipsDetailsRequestCallback(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		JSONObject jso;
		try {
			jso = new JSONObject(response);
			// getJSONObject throws if data is absent or not an object, so nothing is stored and no
			// message is sent; optJSONArray instead leaves shipLines null when shipline is
			// missing.
			JSONObject data=jso.getJSONObject("data");
			details.shipLines = data.optJSONArray("shipline");
			details.shipInfo = JSON.parseObject(data.toString(), MyShipingInfo.class);
			details.handler.sendEmptyMessage(0x110);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void handleException(int errorCode, String errorMsg) {
		super.handleException(errorCode, errorMsg);
		ExceptionTips.handlerException(details, errorMsg);
	}

	public void checkNetConnection(String msg) {
		Toast.makeText(details, msg, Toast.LENGTH_LONG).show();
	}
}

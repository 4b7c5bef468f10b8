/*
 * Handles the network reply for one dock's detail. A successful body is parsed with fastjson into
 * a ShipSideDetailModel, stored on the activity and announced with message 274. A failure
 * dismisses the progress dialog and reports the error through ExceptionTips, and a connectivity
 * message is shown as a long toast.
 */
package cn.sydazo.columbus.shipside.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.shipside.model.ShipSideDetailModel;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseCallback extends ResponseCallback{
	final ShipSideDetailActivity activity;

	DetailResponseCallback(ShipSideDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleResponse(String resp) {
		// The dialog is dismissed before parsing, so it closes even when the body turns out to be
		// malformed.
		DialogHelper.dissmissProgressDialog();
		JSONObject object;
		try {
			object = new JSONObject(resp);
			// The response must carry a "data" object; getJSONObject throws when it is missing or
			// null.
			activity.detail = JSON.parseObject(
					object.getJSONObject("data").toString(),
					ShipSideDetailModel.class);
			// Sent only after activity.detail is assigned, because fillData reads that field when
			// the handler runs.
			activity.handler.sendEmptyMessage(274);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleException(int statusCode, String errorMessage) {
		super.handleException(statusCode, errorMessage);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(activity,errorMessage);
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

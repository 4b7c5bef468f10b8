/*
 * Handles the server reply to a request that creates a ship on the AddShipping screen. It closes
 * the progress dialog, reads the new ship id from the JSON field "sid" into addShipping.shipId,
 * and reports success or failure through ExceptionTips against the screen's backLayout.
 */
package cn.sydazo.columbus.myship.ui;

import android.text.TextUtils;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AddShippingResponseHandler extends ResponseCallback {

	final AddShipping addShipping;

	AddShippingResponseHandler(AddShipping addShipping) {
		super();
		this.addShipping = addShipping;
	}

	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		try {
			JSONObject json = new JSONObject(response);
			// The id is written into the screen even when it is empty, so a failed attempt also
			// replaces any earlier value.
			addShipping.shipId = json.optString("sid");
			// optString never returns null, a missing id comes back empty
			if (!TextUtils.isEmpty(addShipping.shipId)) {
				ExceptionTips.handlerException(addShipping, "新增船只成功，请添加船照", addShipping.backLayout, addShipping.handler, 0);
			} else {
				ExceptionTips.handlerException(addShipping, "添加失败，请重新提交", addShipping.backLayout);
			}
		} catch (JSONException e) {
			// A body that is not a JSON object gets the same failure message as a reply with no
			// id.
			e.printStackTrace();
			DialogHelper.dissmissProgressDialog();
			ExceptionTips.handlerException(addShipping, "添加失败，请重新提交", addShipping.backLayout);
		}
	}

	@Override
	public void handleException(int code, String errorMsg) {
		super.handleException(code, errorMsg);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(addShipping, errorMsg);
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(addShipping, connectionError, Toast.LENGTH_LONG).show();
	}
}

/*
 * Handles the ship update reply for ShipsDetails. Success shows a toast, hides the progress dialog
 * and finishes the screen. Failure hides the dialog, runs the base handling, then shows the error
 * message through ExceptionTips.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

class ShipUpdateCallback extends ResponseCallback {

	final ShipsDetails details;

	ShipUpdateCallback(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void handleResponse(String response) {
		ToastUtils.TextToast(details, "船只更新成功！", 5000);
		DialogHelper.dissmissProgressDialog();
		details.finish();
	}

	public void handleException(int errorCode, String errorMsg) {
		DialogHelper.dissmissProgressDialog();
		super.handleException(errorCode, errorMsg);
		ExceptionTips.handlerException(details, errorMsg);
	}

	public void checkNetConnection(String msg) {
		Toast.makeText(details, msg, Toast.LENGTH_LONG).show();
	}
}

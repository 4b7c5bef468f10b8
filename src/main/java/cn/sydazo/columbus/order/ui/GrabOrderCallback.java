/*
 * Network callback for the grab-order request from PreOrderInfoActivity: success shows a
 * waiting-for-reply tip, and failure shows the server message.
 */
package cn.sydazo.columbus.order.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

class GrabOrderCallback extends ResponseCallback {
	GrabOrderCallback(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}
	final PreOrderInfoActivity activity;
	
	@Override
	public void handleResponse(String response) {
		// Passes the activity's handler and what-code 0 to ExceptionTips; in PreOrderInfoHandler,
		// case 0 closes the screen and broadcasts orderIsFinish.
		ExceptionTips.handlerException(activity, "抢单成功，请等待货方回应",
				activity.backButton, activity.handler, 0);
		
	}

	@Override
	public void handleException(int code, String message) {
		super.handleException(code, message);
		ExceptionTips.handlerException(activity, message,activity.backButton);
		
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

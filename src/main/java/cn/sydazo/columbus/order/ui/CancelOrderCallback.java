/*
 * Network callback for the cancel request sent from PreOrderInfoActivity. On success it hides the
 * progress dialog and shows a tip. It then returns the list position under result code 4, marks
 * the order status 3 and closes the screen. On failure it shows the server message and hides the
 * dialog.
 */
package cn.sydazo.columbus.order.ui;

import android.content.Intent;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class CancelOrderCallback extends ResponseCallback {
	CancelOrderCallback(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}
	final PreOrderInfoActivity activity;
	
	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(activity, "取消成功",activity.backButton);
		Intent intent = new Intent();
		intent.putExtra("position",activity.position);
		activity.setResult(4, intent);
		// Status is changed only on the in-memory orderInfo, just before the activity finishes.
		activity.orderInfo.setStatus(3);
		activity.finish();
	}

	@Override
	public void handleException(int code, String message) {
		super.handleException(code, message);
		ExceptionTips.handlerException(activity, message,activity.backButton);
		DialogHelper.dissmissProgressDialog();
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

/*
 * Generic callback for an order action in PreOrderInfoActivity. On success it shows a short toast
 * and calls requestOrderDetail, so the screen reloads the order's new state from the server. On
 * failure it shows the server message.
 */
package cn.sydazo.columbus.order.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;

class OperationCallback extends ResponseCallback {
	OperationCallback(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}
	final PreOrderInfoActivity activity;

	@Override
	public void handleResponse(String response) {
		ToastUtils.TextToast(activity, "操作成功",
				ToastUtils.DURATION_SHORT);
		activity.requestOrderDetail();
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

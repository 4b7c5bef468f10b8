/*
 * Network callback for a rating submitted from OrderInfoActivity. On success it hides the progress
 * dialog, posts message 2 to the activity's handler and shows a tip. It also disables the rating
 * control and hides the source view and layout, so the form cannot be sent again. A failure only
 * shows the server message.
 */
package cn.sydazo.columbus.order.ui;

import android.view.View;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.utils.DialogHelper;

class CommentCallback extends cn.sydazo.columbus.common.network.ResponseCallback {
	CommentCallback(OrderInfoActivity orderInfoActivity) {
		super();
		this.activity = orderInfoActivity;
	}
	final OrderInfoActivity activity;
	
	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		activity.handler.sendEmptyMessage(2);
		ExceptionTips.handlerException(activity, "评价成功",activity.backButton);
		activity.disableRating();
		activity.sourceView.setVisibility(View.GONE);
		activity.sourceLayout.setVisibility(View.GONE);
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

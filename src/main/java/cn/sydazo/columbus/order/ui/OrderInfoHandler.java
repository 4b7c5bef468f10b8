/*
 * Runs detail-screen updates on the looper of the thread that created it: message 275 fills the
 * activity with the loaded order, and every other code is ignored.
 */
package cn.sydazo.columbus.order.ui;

import android.os.Handler;
import android.os.Message;

class OrderInfoHandler extends Handler {

	OrderInfoHandler(OrderInfoActivity orderInfoActivity) {
		super();
		this.activity = orderInfoActivity;
	}

	final OrderInfoActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 275: // 获取订单详情成功
			activity.fillInOrderDetail();
			break;

		default:
			break;
		}
	}
}

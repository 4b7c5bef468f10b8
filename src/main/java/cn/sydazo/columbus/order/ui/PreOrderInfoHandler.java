/*
 * Main-thread dispatcher for PreOrderInfoActivity: 275 binds the loaded order, and 0 closes the
 * screen and announces it.
 */
package cn.sydazo.columbus.order.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;

class PreOrderInfoHandler extends Handler {

	PreOrderInfoHandler(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}

	final PreOrderInfoActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 275: // 获取订单详情成功
			activity.bindOrderInfo();
			break;
		case 0:
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			Intent intent = new Intent();
			// sendBroadcast still works after finish, which only schedules destruction; receivers
			// get action orderIsFinish with type 4.
			intent.setAction("orderIsFinish");
			intent.putExtra("type", 4);
			activity.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Runs on the thread the handler is bound to. Only message 0 does work, calling refreshAdapter,
 * and every other code is ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler for FindGoodsFragment: message 0 rebuilds the ship grid.
 */
class FindGoodsHandler extends Handler {
	final FindGoodsFragment fragment;

	FindGoodsHandler(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.refreshAdapter();
			break;
		default:
			break;
		}
	}
}

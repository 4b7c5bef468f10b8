/*
 * Message handler for MyShipping: message 0 makes the screen rebuild its ship list adapter, and
 * any other code is ignored.
 */
package cn.sydazo.columbus.myship.ui;

import android.os.Handler;
import android.os.Message;

class MyShippingHandler extends Handler {
	final MyShipping myShipping;

	MyShippingHandler(MyShipping myShipping) {
		super();
		this.myShipping = myShipping;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			myShipping.setupAdapter();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

/*
 * Handles message 274 for the news center by calling setAdapter and then finishRefresh, in that
 * order. It ignores any other code.
 */
package cn.sydazo.columbus.main.ui;

import android.os.Handler;
import android.os.Message;

class MyNewsCenterHandler extends Handler{

	MyNewsCenterHandler(MyNewsCenterActivity activity){
		this.activity = activity;
	}
	final MyNewsCenterActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 274:
			activity.setAdapter();
			activity.finishRefresh();
			break;
		default:
			break;
		}
	}
}

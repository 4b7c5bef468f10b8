/*
 * Handles message 274, which is posted once the detail response has been parsed, by filling the
 * detail activity's views; any other code is ignored.
 */
package cn.sydazo.columbus.shipside.ui;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler{
	final ShipSideDetailActivity activity;
	
	DetailHandler(ShipSideDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 274:
			activity.fillData();
			break;
		}
	}
}

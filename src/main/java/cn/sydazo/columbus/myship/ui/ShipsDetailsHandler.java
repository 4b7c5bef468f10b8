/*
 * Calls fillShipInfo on ShipsDetails when message 0x110 arrives; ShipsDetailsRequestCallback sends
 * it after storing shipInfo, and all other codes are ignored.
 */
package cn.sydazo.columbus.myship.ui;

import android.os.Handler;
import android.os.Message;

class ShipsDetailsHandler extends Handler {

	final ShipsDetails details;

	ShipsDetailsHandler(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0x110:
			details.fillShipInfo();
			break;
		}

	}
}

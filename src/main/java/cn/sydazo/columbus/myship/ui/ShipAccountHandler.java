/*
 * Dispatches ShipAccountActivity messages: 274 rebinds the account list adapter and ends the
 * refresh, and 23232 selects the ship at the bundle's "position" and refreshes its info.
 */
package cn.sydazo.columbus.myship.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.myship.model.ShipAmount;

class ShipAccountHandler extends Handler {
	final ShipAccountActivity shipAccountActivity;

	ShipAccountHandler(ShipAccountActivity shipAccountActivity) {
		super();
		this.shipAccountActivity = shipAccountActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 274:
			shipAccountActivity.setAdapter();
			shipAccountActivity.finishRefresh();
			break;
		case 23232:
			Bundle bundle = msg.getData();
			int position = bundle.getInt("position");
			// A missing "position" key reads as 0, and a position outside ships makes get throw
			// IndexOutOfBoundsException.
			shipAccountActivity.selectedShip = shipAccountActivity.ships.get(position);
			shipAccountActivity.refreshShipInfo();
			break;
		}
	}
}

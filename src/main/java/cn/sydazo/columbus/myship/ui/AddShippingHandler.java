/*
 * Handles messages on the thread it was created on: message code 0 opens the ship details and
 * certification screens for the AddShipping screen's shipId, then finishes that screen with a
 * slide animation.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;

class AddShippingHandler extends Handler {

	final AddShipping shipping;

	AddShippingHandler(AddShipping addShipping) {
		super();
		shipping = addShipping;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Intent shipIntent = new Intent(shipping, ShipsDetails.class);
			// shipId must parse as an integer or parseInt throws here; the details screen gets an
			// int extra, the certification screen the raw string.
			shipIntent.putExtra("sid", Integer.parseInt(shipping.shipId));
			Intent certIntent = new Intent(shipping, ShipsCertification.class);
			certIntent.putExtra("shipid", shipping.shipId);
			Intent[] tmpIntent = { shipIntent, certIntent };
			shipping.startActivities(tmpIntent);
			shipping.finish();
			shipping.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}
}

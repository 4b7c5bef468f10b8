/*
 * Dispatches the home screen's messages. 274 builds the banner, 3333 opens a banner's dock, 23231
 * updates the caption, and 275 rebinds the list.
 */
package cn.sydazo.columbus.shipside.ui;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
	final ShipSideHome home;

	HomeHandler(ShipSideHome home) {
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 274:
			home.updateBanner();
			break;
		// banner clicked
		case 3333:
			home.onDockItemSelected(msg);
			break;
		// banner page changed
		case 23231:
			home.onBannerPosition(msg);
			break;
		case 275:
			// The adapter is handed the same docks list the recommendation callback appended to,
			// then redrawn, and focus is moved to the banner.
			home.dockAdapter.setmDatas(home.docks);
			home.dockAdapter.notifyDataSetChanged();
			home.bannerView.setFocusable(true);
			home.bannerView.setFocusableInTouchMode(true);
			home.bannerView.requestFocus();
			break;
		}
	}
}

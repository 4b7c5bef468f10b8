/*
 * Forwards each banner page change to the home screen's handler as message 23231, with the page
 * index stored under "position", which HomeHandler routes to onBannerPosition.
 */
package cn.sydazo.columbus.shipside.ui;

import android.os.Bundle;
import android.os.Message;

import cn.sydazo.columbus.main.view.AdBannerViewCenterCro;

class BannerPositionListener implements AdBannerViewCenterCro.PositionListener{
	final ShipSideHome home;

	BannerPositionListener(ShipSideHome home){
		this.home = home;
	}

	@Override
	public void getNowPosition(int position) {
		Message msg = new Message();
		msg.what = 23231;
		Bundle bundle = new Bundle();
		bundle.putInt("position",position);
		msg.setData(bundle);
		home.handler.sendMessage(msg);
	}

}

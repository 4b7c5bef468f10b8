/*
 * Reports a tap on a center-crop banner page by sending a message, tagged with the banner's
 * clickFlag, to its callbackHandler.
 */
package cn.sydazo.columbus.main.view;

import android.os.Message;
import android.view.View;

class CenterCropItemClickListener implements View.OnClickListener {
	final AdBannerViewCenterCro.AdPagerAdapter owner ;
private final int position;
	CenterCropItemClickListener(AdBannerViewCenterCro.AdPagerAdapter owner, int position){
		super();
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = owner.banner.clickFlag;
		// Position modulo the ad count, so position 5 with 2 ads reports index 1.
		msg.obj = position % owner.banner.ads.size();
		owner.banner.callbackHandler.sendMessage(msg);
	}
}

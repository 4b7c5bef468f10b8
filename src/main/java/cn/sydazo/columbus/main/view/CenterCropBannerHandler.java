/*
 * Any message, whatever its what code, makes the center-crop banner's pager scroll smoothly to the
 * banner's currentPage, as read when the message is handled.
 */
package cn.sydazo.columbus.main.view;

import android.os.Handler;
import android.os.Message;

class CenterCropBannerHandler extends Handler {
	final AdBannerViewCenterCro centerCropBanner;
	CenterCropBannerHandler(AdBannerViewCenterCro banner){
		super();
		this.centerCropBanner = banner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		centerCropBanner.viewPager.setCurrentItem(centerCropBanner.currentPage, true);
	}
}

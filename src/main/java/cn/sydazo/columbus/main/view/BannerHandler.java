/*
 * Scrolls the banner's pager, with smooth animation, to the banner's currentPage whenever any
 * message arrives, whatever its what code.
 */
package cn.sydazo.columbus.main.view;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	final AdBannerView banner;
	BannerHandler(AdBannerView banner){
		super();
		this.banner = banner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		banner.viewPager.setCurrentItem(banner.currentPage, true);
	}
}

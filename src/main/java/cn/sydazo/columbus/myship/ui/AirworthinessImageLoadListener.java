/*
 * Image loader callback for the airworthiness certificate screen; it puts each loaded bitmap into
 * the one ImageView it was built with.
 */
package cn.sydazo.columbus.myship.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.sydazo.columbus.common.tools.AsyncImageLoader;

class AirworthinessImageLoadListener implements AsyncImageLoader.ImageLoadCallback {

	final AirworthinessCertificate airworthinessCertificate;

	@Override
	public void onImageLoaded(Bitmap bitmap, String PicPath) {
		// A null bitmap leaves the view's current image untouched, and the picture path is not
		// used.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

	}

	AirworthinessImageLoadListener(AirworthinessCertificate airworthinesscertificate, ImageView imageview) {
		airworthinessCertificate = airworthinesscertificate;
		imageView = imageview;
	}
	
	private final ImageView imageView;
}

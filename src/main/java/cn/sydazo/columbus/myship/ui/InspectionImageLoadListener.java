/*
 * Image loader callback for the inspection screen that shows each non-null bitmap in the ImageView
 * given at construction.
 */
package cn.sydazo.columbus.myship.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.sydazo.columbus.common.tools.AsyncImageLoader;

class InspectionImageLoadListener implements AsyncImageLoader.ImageLoadCallback {
	final Inspection inspection;

	@Override
	public void onImageLoaded(Bitmap bitmap, String PicPath) {
		// A load that delivers null keeps whatever the view already shows.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	InspectionImageLoadListener(Inspection inspection, ImageView imageview) {
		this.inspection = inspection;
		imageView = imageview;
	}

	private final ImageView imageView;

}

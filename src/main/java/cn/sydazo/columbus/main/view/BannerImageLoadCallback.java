/*
 * Puts a loaded banner bitmap into its ImageView, then hands the same bitmap and its URL to the
 * owning banner's imageSaver.
 */
package cn.sydazo.columbus.main.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

import cn.sydazo.columbus.main.util.ImageLoadedListener;

class BannerImageLoadCallback implements ImageLoadedListener {
	final AdBannerView.AdPagerAdapter owner;
	private final ImageView imageView;

	BannerImageLoadCallback(AdBannerView.AdPagerAdapter owner,
			ImageView imageView) {
		super();
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
		// If the view or the bitmap is null, nothing is shown or saved; an IOException from saving
		// is only printed, and the image stays displayed.
		if (imageView != null && imageBitmap != null) {
			imageView.setImageBitmap(imageBitmap);
			try {
				owner.banner.imageSaver.downFiletoDecive(imageUrl, imageBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

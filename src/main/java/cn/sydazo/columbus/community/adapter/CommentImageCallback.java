/*
 * Image-load callback that puts a bitmap into an ImageView only when its first parameter equals
 * the view's tag, and logs through the owner's tag otherwise.
 */
package cn.sydazo.columbus.community.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.sydazo.columbus.community.util.BitmapCache.ImageLoadCallback;

class CommentImageCallback implements ImageLoadCallback {
	final AlbumLoader owner;

	CommentImageCallback(AlbumLoader owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		// Both a missing view and a failed decode are dropped here.
		if (imageView == null || bitmap == null) {
			Log.e(owner.logTag, "callback, bmp null");
			return;
		}
		String url = (String) params[0];
		if (url != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		} else {
			Log.e(owner.logTag, "callback, bmp not match");
		}
	}
}

/*
 * Loads album pictures for display. A cache hit calls the callback at once on the caller's thread;
 * a miss clears the view and starts a thread that decodes the thumbnail, falls back to a
 * scaled-down source, caches the result and posts the callback to the main thread. Entries are
 * soft references, so the system may free them under memory pressure, and the next request then
 * decodes again.
 */
package cn.sydazo.columbus.community.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 相册图片的缓存：在后台线程读出缩略图（没有时读原图缩小），读好后在主线程交给回调
 */
public class BitmapCache {

	/** 读原图时长边不超过的像素数 */
	private static final int THUMB_SIDE = 256;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/** 读好一张图时回调，params[0] 为原图路径 */
	public interface ImageLoadCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * 显示一张图：有缓存时直接回调，否则后台读取后回调
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageLoadCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		// The key is the thumbnail path when there is one, even if that thumbnail later fails to
		// decode and the source is used.
		final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		Bitmap cached = null;
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(path);
			if (reference != null) {
				cached = reference.get();
			}
		}
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(iv, cached, sourcePath);
			}
			return;
		}
		// Clears whatever a reused view was showing until the new picture arrives.
		iv.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				}
				if (bitmap == null) {
					bitmap = decodeScaled(sourcePath);
				}
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(path, new SoftReference<Bitmap>(bitmap));
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Also runs with a null bitmap when neither file could be decoded.
						if (callback != null) {
							callback.imageLoad(iv, result, sourcePath);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap decodeScaled(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A 3000×2000 source gives 1500, 750, 375, then 187 ≤ 256, so it is read at sample 16,
		// about 187×125.
		while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

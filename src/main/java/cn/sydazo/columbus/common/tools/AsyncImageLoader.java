package cn.sydazo.columbus.common.tools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;

/**
 * Downloads pictures on a small thread pool and hands each result to its callback on the thread
 * that created the loader (LoadImageTask posts DeliverImageTask to handler).
 */
public class AsyncImageLoader {

	/** Callbacks of the downloads still running, by url; DeliverImageTask removes them. */
	static final Map<String, ImageLoadCallback> pendingCallbacks = new ConcurrentHashMap<String, ImageLoadCallback>();

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	final Handler handler;
	final Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
		this.handler = new Handler();
	}

	/**
	 * Starts the download of url; useCache lets an earlier download of the same url answer.
	 */
	public void downLoadFromNet(String url, boolean useCache, ImageLoadCallback callback) {
		pendingCallbacks.put(url, callback);
		executor.execute(new LoadImageTask(this, url, useCache, callback));
	}

	/** Told the bitmap (null on failure) and the url it came from. */
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	/** Fetches and decodes one picture; keeps decoded pictures in memory for useCache. */
	public static class BitmapDownloader {

		private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};

		/** Any failure gives null. */
		public static Bitmap getBitmapFromUrl(String url, boolean useCache) {
			if (useCache) {
				Bitmap cached = cache.get(url);
				if (cached != null) {
					return cached;
				}
			}
			Bitmap bitmap = null;
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CommonUtils.closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
			return bitmap;
		}
	}
}

/*
 * Loads bitmaps by URL through a memory cache: a hit is returned at once, while a miss returns
 * null and starts a download thread whose result reaches the listener through a handler.
 * Downloaded images are cached by URL, and failed ones are replaced by a placeholder.
 */
package cn.sydazo.columbus.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import cn.sydazo.columbus.R;

public class AsyncImageLoader {
    Context context;
    int placeholderRes = R.drawable.moren;
    private LruCache<String, Bitmap> memoryCache;

    public AsyncImageLoader(Context mcontext) {
        context = mcontext;
        // The cast applies before the division, so capacity is a quarter of the maximum heap in
        // bytes, matching the byte sizes the cache measures.
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 4;
        memoryCache = new BitmapLruCache(this, maxMemory);
        // This replaces the field's initial placeholder; setDrawable can change it again before
        // later loads.
        placeholderRes = R.drawable.chuan_moren;
    }

    @SuppressLint("HandlerLeak")
    public Bitmap loadDrawable(final String imageUrl,
                               final ImageLoadedListener imageLoadedlistener) {
        Bitmap bm = null;

        if (null != getBitmapFromMemCache(imageUrl)) {
            bm = getBitmapFromMemCache(imageUrl);
        } else {
            // The handler binds to the calling thread's Looper, so this must be called from a
            // thread that has one.
            final Handler handler = new ImageLoadHandler(this,
                                                         imageLoadedlistener, imageUrl);

            /** 开启异步线程去下载图片。 */
            new ImageLoadThread(this, imageUrl, handler).start();
        }
        return bm;
    }

    public Bitmap loadImageFromUrl(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageHttpUtils.getHttpBitmap(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null bitmaps and keys already cached are skipped.
        if (null == getBitmapFromMemCache(key) && null != bitmap) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void setDrawable(int placeholder) {
        placeholderRes = placeholder;
    }

}

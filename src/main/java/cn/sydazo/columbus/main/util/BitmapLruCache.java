/*
 * LRU bitmap cache that weighs entries in bytes, so its capacity is a byte budget; e.g. a 100x50
 * ARGB_8888 bitmap has 400 bytes per row and weighs 20000.
 */
package cn.sydazo.columbus.main.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final AsyncImageLoader loader;

    BitmapLruCache(AsyncImageLoader mLoader, int maxMemory) {
        super(maxMemory);
        loader = mLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return measureBitmap(key, bitmap);
    }

    protected int measureBitmap(String key, Bitmap bitmap) {
        // 按字节数衡量每张图片的大小
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

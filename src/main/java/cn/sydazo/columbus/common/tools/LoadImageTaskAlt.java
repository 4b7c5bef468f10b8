/*
 * Downloads one image through BitmapDownloader, using or skipping the cache as the flag says. It
 * then posts a DeliverImageTaskAlt carrying the bitmap to the loader's handler, which passes it to
 * the callback.
 */
package cn.sydazo.columbus.common.tools;

import android.graphics.Bitmap;

class LoadImageTaskAlt implements Runnable {

    private final String url;
    private final AsyncImageLoader.ImageLoadCallback callback;
    private final boolean useCache;
    final AsyncImageLoader loader;

    LoadImageTaskAlt(AsyncImageLoader loader, String url, boolean useCache, AsyncImageLoader.ImageLoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.useCache = useCache;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = AsyncImageLoader.BitmapDownloader.getBitmapFromUrl(url, useCache);
        // Posting rather than invoking keeps the callback off the thread that ran this download;
        // it runs where the loader's handler dispatches.
        loader.handler.post(new DeliverImageTaskAlt(this, callback, bitmap, url));
    }

}

/*
 * Loads one image. run downloads the bitmap for the URL through BitmapDownloader, honouring the
 * cache flag. It then posts a DeliverImageTask to the loader's handler, which hands the result to
 * the callback.
 */
package cn.sydazo.columbus.common.tools;

import android.graphics.Bitmap;

class LoadImageTask implements Runnable {

    private final String url;
    private final AsyncImageLoader.ImageLoadCallback callback;
    private final boolean useCache;
    final AsyncImageLoader loader;

    LoadImageTask(AsyncImageLoader loader, String url, boolean useCache, AsyncImageLoader.ImageLoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.useCache = useCache;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = AsyncImageLoader.BitmapDownloader.getBitmapFromUrl(url, useCache);
        // Delivery is posted to the handler rather than called directly, so the callback runs
        // wherever that handler dispatches, not on the thread that did the download.
        loader.handler.post(new DeliverImageTask(this, callback, bitmap, url));
    }

}

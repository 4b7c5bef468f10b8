/*
 * Delivers one finished image load: it passes the bitmap and its URL to the callback when one was
 * given, then removes that URL from the loader's shared pendingCallbacks map.
 */
package cn.sydazo.columbus.common.tools;

import android.graphics.Bitmap;

class DeliverImageTask implements Runnable {

    private final String url;
    private final AsyncImageLoader.ImageLoadCallback callback;
    private final Bitmap bitmap;
    final LoadImageTask task;

    DeliverImageTask(LoadImageTask task, AsyncImageLoader.ImageLoadCallback callback, Bitmap bitmap, String url) {
        this.task = task;
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        if (callback != null) callback.onImageLoaded(bitmap, url);
        // Removal comes after the callback, so any pendingCallbacks entry for this URL still
        // exists while the callback runs.
        AsyncImageLoader.pendingCallbacks.remove(url);
    }

}

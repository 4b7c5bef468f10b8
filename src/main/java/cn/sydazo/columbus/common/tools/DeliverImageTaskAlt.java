/*
 * Hands a loaded bitmap and its URL to the callback, if there is one, and then drops the URL from
 * AsyncImageLoader's shared pendingCallbacks map; LoadImageTaskAlt creates it.
 */
package cn.sydazo.columbus.common.tools;

import android.graphics.Bitmap;

class DeliverImageTaskAlt implements Runnable {

    private final String url;
    private final AsyncImageLoader.ImageLoadCallback callback;
    private final Bitmap bitmap;
    final LoadImageTaskAlt task;

    DeliverImageTaskAlt(LoadImageTaskAlt task, AsyncImageLoader.ImageLoadCallback callback, Bitmap bitmap, String url) {
        this.task = task;
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        if (callback != null) callback.onImageLoaded(bitmap, url);
        // The entry is removed even when the callback is null, so the URL stops counting as
        // pending either way.
        AsyncImageLoader.pendingCallbacks.remove(url);
    }

}

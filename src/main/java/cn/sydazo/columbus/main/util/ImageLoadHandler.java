/*
 * Receives a finished download on the thread it was created on, and passes the bitmap from
 * msg.obj, with the URL it was built for, to the listener.
 */
package cn.sydazo.columbus.main.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
    final AsyncImageLoader loader;
    private final ImageLoadedListener listener;
    private final String url;

    ImageLoadHandler(AsyncImageLoader mloader, ImageLoadedListener imageLoadedlistener, String imageUrl) {
        loader = mloader;
        listener = imageLoadedlistener;
        url = imageUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.imageLoaded((Bitmap) msg.obj, url);
    }

}

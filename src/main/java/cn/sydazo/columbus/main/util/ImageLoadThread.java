/*
 * Downloads one image off the calling thread, caches it, and posts the bitmap to the handler as
 * message 0.
 */
package cn.sydazo.columbus.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread {
    final AsyncImageLoader loader;
    private final String url;
    private final Handler handler;

    ImageLoadThread(AsyncImageLoader mLoader, String imageUrl, Handler handle) {
        loader = mLoader;
        url = imageUrl;
        handler = handle;
    }

    @Override
    public void run() {
        try {
            Bitmap bm = loader.loadImageFromUrl(url);
            if (bm == null) {
                // When the download fails, the placeholder resource is decoded instead and not
                // cached, so a later request for the URL downloads again.
                bm = BitmapFactory.decodeResource(loader.context.getResources(), loader.placeholderRes);
            } else {
                //如果图片存在，则写入缓存
                loader.addBitmapToMemoryCache(url, bm);
            }
            // Any exception in this block ends the thread without a message, so the listener is
            // not called.
            Message message = handler.obtainMessage(0, bm);
            handler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}

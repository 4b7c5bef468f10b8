package cn.sydazo.columbus.community.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 closes the loading dialog once the start page's picture has loaded.
 */
class GalleryHandler extends Handler {

    final CommunityGalleryActivity activity;

    GalleryHandler(CommunityGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.checkLoadingProgress();
        }
    }
}

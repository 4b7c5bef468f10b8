package cn.sydazo.columbus.community.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the selected pictures are read, so the posting grid is drawn again.
 */
class ImageGridHandler extends Handler {

    final SendMessageActivity.ImageGridAdapter adapter;

    ImageGridHandler(SendMessageActivity.ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            adapter.notifyDataSetChanged();
        }
    }
}

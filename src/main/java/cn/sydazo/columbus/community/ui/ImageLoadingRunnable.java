package cn.sydazo.columbus.community.ui;

import cn.sydazo.columbus.community.util.ScreenUtil;
import cn.sydazo.columbus.community.util.SelectedPhotos;

import java.util.ArrayList;

/**
 * Reads the bitmaps of the selected pictures off the main thread, then has the grid redrawn.
 */
class ImageLoadingRunnable implements Runnable {

    final SendMessageActivity.ImageGridAdapter adapter;

    ImageLoadingRunnable(SendMessageActivity.ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        for (ScreenUtil item : new ArrayList<ScreenUtil>(SelectedPhotos.items)) {
            item.getBitmap();
        }
        adapter.handler.sendEmptyMessage(1);
    }
}

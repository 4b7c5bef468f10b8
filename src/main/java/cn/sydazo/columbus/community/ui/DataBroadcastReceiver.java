package cn.sydazo.columbus.community.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "data.broadcast.action": the gallery emptied the selection, so the album grid and its buttons
 * are shown again.
 */
class DataBroadcastReceiver extends BroadcastReceiver {

    final AlbumActivity activity;

    DataBroadcastReceiver(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.imageAdapter.notifyDataSetChanged();
        activity.isShowOkBt();
    }
}

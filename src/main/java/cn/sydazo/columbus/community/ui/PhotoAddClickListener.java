/*
 * Starts photo picking in SendMessageActivity while the shared SelectedPhotos list holds fewer
 * than three photos, and otherwise shows a limit toast. In both cases the popup is then closed.
 */
package cn.sydazo.columbus.community.ui;

import android.view.View;

import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.community.util.SelectedPhotos;

class PhotoAddClickListener implements View.OnClickListener {

    final SendMessageActivity activity;

    PhotoAddClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SelectedPhotos.photos.size() < 3) {
            activity.photo();
        } else {
            ToastUtils.TextToast(activity, "最多只能选择3张照片", 200);
        }
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}

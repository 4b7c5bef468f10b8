/*
 * Closes the camera/album popup on the posting page when its cancel button is pressed.
 */
package cn.sydazo.columbus.community.ui;

import android.view.View;

/**
 * The popup's cancel button: closes the popup.
 */
class PopupCancelClickListener implements View.OnClickListener {

    final SendMessageActivity activity;

    PopupCancelClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        // Drops the slide-in animation that was started when the popup was opened.
        activity.popupLayout.clearAnimation();
    }
}

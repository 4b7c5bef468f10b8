/*
 * Closes SendMessageActivity's popup window and clears any animation on its layout when the bound
 * view is clicked.
 */
package cn.sydazo.columbus.community.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SendMessageActivity activity;

    DismissClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}

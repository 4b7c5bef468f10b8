/*
 * Click listener for the share dialog's cancel button, keeping the activity that opened the
 * dialog.
 */
package cn.sydazo.columbus.weixin;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {

    final WXShareTestActivity activity;

    ShareCancelListener(WXShareTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}

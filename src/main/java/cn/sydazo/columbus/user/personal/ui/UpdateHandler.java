package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 888 (first position fix) sends the position to the server.
 */
class UpdateHandler extends Handler {
    final UserInfoActivity activity;

    UpdateHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 888) {
            activity.sendLocation();
        }
    }
}

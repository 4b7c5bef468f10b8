/*
 * Main-thread Handler for UserAccountActivity. Message 274 is posted by UserAccountListCallback
 * after each page reply; it rebuilds the list adapter and then stops the refresh indicator. Other
 * codes are ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

class UserAccountHandler extends Handler {
    final UserAccountActivity activity;

    UserAccountHandler(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 274:
                activity.setAdapter();
                activity.stopListRefresh();
                break;
            default:
                break;
        }
    }
}

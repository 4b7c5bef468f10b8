/*
 * Handles messages for the reset screen. Code 111, which ResetPasswordCallback hands over with
 * this handler on success, opens the login screen and finishes the reset screen. Other codes reach
 * only the base Handler.
 */
package cn.sydazo.columbus.user.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ResetPasswordHandler extends Handler {

    final ResetPasswordActivity activity;

    ResetPasswordHandler(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111: {
                Intent intent = new Intent(activity, UserLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}

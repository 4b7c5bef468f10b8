/*
 * Acts on result codes posted by the login screen's callbacks. Code 11 records the push
 * registration as successful in UserPrefs. Code 6 closes the progress dialog, forwards
 * finishMessage through the activity's sendHandlerMessage and finishes the login screen.
 */
package cn.sydazo.columbus.user.login.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.utils.DialogHelper;

class LoginActivityHandler extends Handler {

    final UserLoginActivity activity;

    LoginActivityHandler(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: {
                UserPrefs.newInstance(activity);
                UserPrefs.setUmeng_Reg("SUCCESS");
                break;
            }
            case 6: {
                DialogHelper.dissmissProgressDialog();
                activity.sendHandlerMessage(UserLoginActivity.finishMessage);
                activity.finish();
                break;
            }
        }
        // Every message, whether it matched a case or not, is passed on to the base Handler
        // afterwards.
        super.handleMessage(msg);
    }

}

/*
 * Handles the reply to the device-registration request made from the login screen. A successful
 * reply posts message 11 to the activity's handler, which records the push registration as
 * successful. A connectivity message is shown as a long toast.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

class DeviceRegisterCallback extends ResponseCallback {

    final UserLoginActivity activity;

    DeviceRegisterCallback(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(String data) {
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

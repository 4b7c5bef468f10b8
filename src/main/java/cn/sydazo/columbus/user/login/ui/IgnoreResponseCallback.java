/*
 * Callback for the registration screen that discards the body of any successful reply and only
 * shows a long toast for connectivity messages.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

class IgnoreResponseCallback extends ResponseCallback {

    final RegisteredActivity activity;

    IgnoreResponseCallback(RegisteredActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(String data) {
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the final password-reset reply. Success shows a confirmation and hands the activity's
 * handler with code 111 to ExceptionTips; ResetPasswordHandler answers 111 by opening the login
 * screen. An error runs the base handling and shows the server message beside the back button.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

class ResetPasswordCallback extends ResponseCallback {

    final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        super.handleException(exceptionId, exceptionMessage);
        ExceptionTips.handlerException(activity, exceptionMessage, activity.backButton);
    }

    @Override
    public void handleResponse(String data) {
        ExceptionTips.handlerException(activity, "修改成功", activity.backButton, activity.handler, 111);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

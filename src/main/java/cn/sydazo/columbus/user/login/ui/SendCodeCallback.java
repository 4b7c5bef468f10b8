/*
 * Handles the reply to the registration screen's SMS code request. Success closes the progress
 * dialog, shows a code-sent tip by the phone field and stores a new 60-count CountdownTask for
 * smsCodeText in smsCountdownTimer before starting it. An error closes the dialog, runs the base
 * handling, then shows the server message by the phone field.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.CountdownTask;
import cn.sydazo.columbus.common.utils.DialogHelper;

class SendCodeCallback extends ResponseCallback {

    final RegisteredActivity activity;

    SendCodeCallback(RegisteredActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(String data) {
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, "验证码已发送，请查收", activity.phoneInput);
        activity.smsCountdownTimer = new CountdownTask(activity.smsCodeText, 60, false);
        activity.smsCountdownTimer.execute();
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        DialogHelper.dissmissProgressDialog();
        super.handleException(exceptionId, exceptionMessage);
        ExceptionTips.handlerException(activity, exceptionMessage, activity.phoneInput);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

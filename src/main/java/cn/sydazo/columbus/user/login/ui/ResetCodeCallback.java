/*
 * Handles the reply to the password-reset SMS code request. Success closes the progress dialog,
 * tells the user the code was sent and starts a new CountdownTask on smsCodeText with a count of
 * 60. That task replaces whatever timer smsCountdownTimer held before. An error closes the dialog
 * and shows the server message beside the back button.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.CountdownTask;
import cn.sydazo.columbus.common.utils.DialogHelper;

class ResetCodeCallback extends ResponseCallback {

    final ResetPasswordActivity activity;

    ResetCodeCallback(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        super.handleException(exceptionId, exceptionMessage);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, exceptionMessage, activity.backButton);
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, "验证码已发送，请查收", activity.backButton);
        //开始短信验证倒数
        activity.smsCountdownTimer = new CountdownTask(activity.smsCodeText, 60, false);
        activity.smsCountdownTimer.execute();
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

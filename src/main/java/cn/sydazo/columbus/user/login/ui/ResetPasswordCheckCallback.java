/*
 * First step of a password reset: checks the entered number's account type before an SMS code is
 * requested. Any error reply is shown to the user as a number that is not registered, after the
 * base handling and closing the dialog. A body that is not JSON only closes the dialog.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCheckCallback extends ResponseCallback {

    final ResetPasswordActivity activity;

    ResetPasswordCheckCallback(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        super.handleException(exceptionId, exceptionMessage);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, "您输入的手机号尚未注册,请确认后重新输入！！", activity.backButton);

    }

    @Override
    public void handleResponse(String data) {

        try {
            JSONObject result = new JSONObject(data);
            String type = result.optString("usertype");
            // Only usertype "c" goes on to requestSmsCode, which leaves the progress dialog open
            // for that next request. Any other value, including "" for a missing field, closes the
            // dialog and shows a wrong-account tip.
            if ("c".equals(type)) {
                activity.requestSmsCode();
            } else {
                DialogHelper.dissmissProgressDialog();
                ExceptionTips.handlerException(activity, "您输入的手机号不是船端账号,请确认后重新输入！！", activity.backButton);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dissmissProgressDialog();
        }
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

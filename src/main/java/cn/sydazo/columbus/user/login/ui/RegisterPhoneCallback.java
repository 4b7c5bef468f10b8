/*
 * Checks, on the registration screen, whether the entered phone number already has an account. A
 * successful reply means it does. For usertype "c" the reply hands the handler and code 111 to
 * ExceptionTips, and RegisteredActivityHandler answers 111 by opening the login screen with the
 * number. Any other type gets a different tip. An error reply goes through the base handling and
 * then to activity.getCodeNum().
 */
package cn.sydazo.columbus.user.login.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterPhoneCallback extends ResponseCallback {

    final RegisteredActivity activity;

    RegisterPhoneCallback(RegisteredActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        super.handleException(exceptionId, exceptionMessage);
        activity.getCodeNum();

    }

    @Override
    public void handleResponse(String data) {
        try {
            JSONObject result = new JSONObject(data);
            String type = result.optString("usertype");
            // Only an exact "c" takes this branch. A missing usertype comes back from optString as
            // "" and falls to the else branch.
            if ("c".equals(type)) {
                DialogHelper.dissmissProgressDialog();
                ExceptionTips.handlerException(activity, "该手机号已注册，请登录！！", activity.backButton, activity.handler, 111);
            } else {
                DialogHelper.dissmissProgressDialog();
                ExceptionTips.handlerException(activity, "该手机号已注册货端，请到货端登录！！", activity.backButton);
            }
        } catch (JSONException e) {
            Log.e("异常原因", e.toString());
        }
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

}

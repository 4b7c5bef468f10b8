/*
 * Processes the login reply. On success it stores login status "0", the token and the uid in
 * UserPrefs, requests the user profile, posts message 6 so the login screen closes, and registers
 * the device for push. A body that is not JSON, or that lacks token or uid, only closes the
 * progress dialog. An error body that parses as a JSON object is shown through ExceptionTips
 * beside the phone field, and the dialog is closed in every error case.
 */
package cn.sydazo.columbus.user.login.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends ResponseCallback {

    final UserLoginActivity activity;

    LoginCallback(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String token = obj.getString("token");
            String uid = obj.getString("uid");
            UserPrefs.newInstance(activity);
            UserPrefs.setUSER_LOGIN_STATUS("0");
            UserPrefs.setUSER_TOKEN(token);
            UserPrefs.setUSER_KEY(uid);

            // UserPrefs is written first because registerDevice reads the user id and token back
            // from it.
            activity.loadUserInfo(token);
            activity.handler.sendEmptyMessage(6);
            activity.registerDevice();
        } catch (JSONException e) {
            DialogHelper.dissmissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        try {
            JSONObject jsonObject = new JSONObject(exceptionMessage);
            // optString returns "" rather than null for a missing key, so any error body that
            // parses as JSON reaches ExceptionTips.
            if (jsonObject != null && jsonObject.optString("err_msg") != null) {
                ExceptionTips.handlerException(activity, exceptionMessage, activity.phoneInput);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogHelper.dissmissProgressDialog();

    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

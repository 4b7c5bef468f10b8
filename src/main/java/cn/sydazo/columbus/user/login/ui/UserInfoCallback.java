/*
 * Stores the logged-in user's profile for the login screen. It reads the reply's "data" object
 * into UserPrefs, sets the first-load flag to 1 and posts message 1 to the activity's handler. Any
 * failure, whether an error reply or a body it cannot read, closes the progress dialog and posts
 * message 9 instead.
 */
package cn.sydazo.columbus.user.login.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONObject;

class UserInfoCallback extends ResponseCallback {

    final UserLoginActivity activity;

    UserInfoCallback(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(String data) {
        try {
            Log.e("用户详情", "用户详情：" + data);
            JSONObject res = new JSONObject(data);
            // If "data" is missing or not an object, obj is null and the first optString throws
            // NullPointerException. The catch of all Exceptions sends that case down the message 9
            // path as well.
            JSONObject obj = res.optJSONObject("data");

            // Keys absent from "data" are stored as "" because optString falls back to an empty
            // string.
            UserPrefs.setUSER_REAL_NAME(obj.optString("name"));
            UserPrefs.setUSER_QQ(obj.optString("qq"));
            UserPrefs.setUSER_TELLPHONE_NUMBER(obj.optString("mobile"));
            UserPrefs.setUSER_NAME(obj.optString("username"));
            UserPrefs.setUSER_IMAGE_CARD_IMAGE_URL(obj.optString("idCard"));
            UserPrefs.setUSER_PHOTO_URL(obj.optString("avatar"));
            UserPrefs.setId_verified(obj.optString("iverified"));
            UserPrefs.setFirst_load(1);

            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            DialogHelper.dissmissProgressDialog();
            activity.handler.sendEmptyMessage(9);
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int exceptionId, String exceptionMessage) {
        super.handleException(exceptionId, exceptionMessage);
        DialogHelper.dissmissProgressDialog();
        activity.handler.sendEmptyMessage(9);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

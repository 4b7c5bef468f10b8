/*
 * Handles the account-summary reply for UserAccountActivity: it closes the progress dialog, parses
 * the reply and hands its data object to handleAccountInfo. Errors close the dialog and are shown
 * through ExceptionTips.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the response's "data" object to handleAccountInfo.
 */
class UserAccountCallback extends ResponseCallback {
    final UserAccountActivity activity;

    UserAccountCallback(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        Log.e("fankuaijieguo",response);
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject yields null when data is absent or is not an object, so
            // handleAccountInfo can receive null.
            activity.handleAccountInfo(jsonObject.optJSONObject("data"));
        } catch (JSONException e) {
            // Only a reply that is not valid JSON reaches here, and it shows the parse-failure
            // toast.
            e.printStackTrace();
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

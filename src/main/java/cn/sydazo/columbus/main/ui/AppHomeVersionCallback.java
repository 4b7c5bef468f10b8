/*
 * Handles the version-check response. When its data field is present and not null, the string
 * becomes activity.apkUrl and the update confirmation popup is shown. Otherwise nothing happens.
 * Parse errors are only printed, and request errors go to ExceptionTips.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AppHomeVersionCallback extends ResponseCallback {

    final AppHomeActivity activity;

    AppHomeVersionCallback(AppHomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleResponse(String json_response) {

        Log.e("版本信息", "返回的结果：" + json_response);

        try {
            JSONObject jsonObject = new JSONObject(json_response);

            // isNull is true both for a missing key and for JSON null, so a body such as
            // {"data":null} shows no popup.
            if (jsonObject != null && !jsonObject.isNull("data") && jsonObject.optString("data", null) != null) {

                // apkUrl is assigned before the popup opens, so the URL is already set while the
                // popup is on screen.
                activity.apkUrl = jsonObject.optString("data");
                activity.confirmPopup.showPopupWindow();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleException(int what, String errorMsg) {
        super.handleException(what, errorMsg);
        ExceptionTips.handlerException(activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

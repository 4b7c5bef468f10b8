package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check of the tab screen: a "data" value is the APK address of a newer version; it is
 * kept as downloadUrl and the version dialog offers the update.
 */
class ShipDataCallback extends ResponseCallback {
    final UserInfoActivity activity;

    ShipDataCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        Log.e("版本信息", "返回的结果：" + response);
        try {
            JSONObject json = new JSONObject(response);
            if (!json.isNull("data") && json.optString("data").length() > 0) {
                activity.downloadUrl = json.optString("data");
                activity.versionDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

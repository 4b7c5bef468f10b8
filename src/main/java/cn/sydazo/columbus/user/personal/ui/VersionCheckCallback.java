/*
 * Answers SettingActivity's version check. A usable "data" value becomes url and brings up pd;
 * otherwise the user is told the version is current. Server errors are logged and shown over
 * back_but.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check. A non-null "data" value is kept as url and opens the update dialog. A
 * missing key shows the "already latest" tip.
 */
class VersionCheckCallback extends ResponseCallback {
    final SettingActivity settingActivity;

    VersionCheckCallback(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void handleResponse(String response) {
        Log.e("版本信息", "返回的结果：" + response);
        try {
            JSONObject entity = new JSONObject(response);
            // "data" must exist and must not be JSON null; a body of {"data":null} takes the else
            // branch and shows the latest-version tip.
            if (entity != null && !entity.isNull("data") && entity.optString("data", null) != null) {
                settingActivity.url = entity.optString("data");
                // The isShowing check keeps a second reply from showing an already visible dialog
                // again.
                if (settingActivity.pd != null && !settingActivity.pd.isShowing()) {
                    settingActivity.pd.show();
                }
            } else {
                ExceptionTips.handlerException(settingActivity, "当前版本已是最新版本", settingActivity.back_but);
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, and the user sees no tip.
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        // Code and message are joined with no separator, so 500 and "err" log as "500err".
        Log.e("/api/v1/common/version", code + msg);
        ExceptionTips.handlerException(settingActivity, msg, settingActivity.back_but);
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(settingActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
}

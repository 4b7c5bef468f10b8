/*
 * Stores the signed-in user's profile from the detail reply into UserPrefs. It saves names,
 * contact numbers, image URLs, bank and ID fields, the iverified flag and auth, which is also
 * copied to activity.isVerified, and then sets first_load to 1. Nothing is shown on screen: errors
 * go to the base class, and network messages are ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONObject;

class UserDetailCallback extends ResponseCallback {
    final UserDetailActivity activity;

    UserDetailCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // 响应含银行卡号、身份证号等个人信息，不写入日志
            Log.e("用户详情","用户详情：");
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when data is missing, so the first optString throws
            // NullPointerException and the catch below runs before any preference is written.
            JSONObject object = jsonObject.optJSONObject("data");
            UserPrefs.setReal_Name(object.optString("realName"));
            UserPrefs.setUSER_QQ(object.optString("qq"));
            UserPrefs.setUSER_TELLPHONE_NUMBER(object.optString("mobile"));
            UserPrefs.setUSER_NAME(object.optString("name"));
            UserPrefs.setUSER_IMAGE_CARD_IMAGE_URL(object.optString("idCard"));
            UserPrefs.setUSER_PHOTO_URL(object.optString("avatar"));
            UserPrefs.setRESERVEMOBILE(object.optString("reserveMobile"));
            UserPrefs.setBANK_NUM(object.optString("bankCard"));
            UserPrefs.setIDCARDNUM(object.optString("idNo"));
            UserPrefs.setId_verified(object.optString("iverified"));
            // auth defaults to false when the key is absent.
            activity.isVerified = object.optBoolean("auth",false);
            UserPrefs.setAuth(activity.isVerified);
            UserPrefs.setFirst_load(1);
        } catch (Exception e) {
            // 只记录异常类型，避免把响应中的个人信息写入日志
            Log.e("用户详情", "用户详情解析失败：" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code,message);
    }

    @Override
    public void checkNetConnection(String message) {
    }
}

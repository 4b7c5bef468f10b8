/*
 * Copies name, qq, mobile, idCard, avatar and iverified from the reply's "data" object into the
 * matching UserPrefs setters. It then asks the fragment to redraw from those preferences, but only
 * while the fragment is attached. Errors are passed to the base class, and network-state messages
 * are ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONObject;

/**
 * Copies the profile fields under data into UserPrefs for the me tab, then draws them again.
 */
class UserInfoCallback2 extends ResponseCallback {
    final UserInfoFragemnt fragment;

    UserInfoCallback2(UserInfoFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(String response) {
        try {
            Log.e("用户详情", "用户详情：");
            // When "data" is absent, object is null and the first setter throws; the catch logs
            // it, so nothing is stored and nothing is redrawn.
            JSONObject object = new JSONObject(response).optJSONObject("data");
            // optString gives an empty string for an absent key, so a field the reply leaves out
            // overwrites the stored value with "".
            UserPrefs.setUSER_REAL_NAME(object.optString("name"));
            UserPrefs.setUSER_QQ(object.optString("qq"));
            UserPrefs.setUSER_TELLPHONE_NUMBER(object.optString("mobile"));
            UserPrefs.setUSER_IMAGE_CARD_IMAGE_URL(object.optString("idCard"));
            UserPrefs.setUSER_PHOTO_URL(object.optString("avatar"));
            UserPrefs.setId_verified(object.optString("iverified"));
            // showUserInfo touches views, so it runs only while the fragment is attached to an
            // activity.
            if (fragment.getActivity() != null) {
                fragment.showUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
    }

    @Override
    public void checkNetConnection(String message) {
    }
}

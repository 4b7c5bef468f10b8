/*
 * Reads the unread count from the reply's "data" field and shows it on the activity's badgeView,
 * or hides the badge when the count is not positive. Network-state messages show as a long toast
 * on the activity.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unread messages: a count in "data" above zero shows on the badge of the me tab, zero hides it.
 */
class UnreadCountCallback extends ResponseCallback {
    final UserInfoActivity activity;

    UnreadCountCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // optInt falls back to 0 when "data" is absent or not a number, so such a reply hides
            // the badge.
            int number = new JSONObject(response).optInt("data", 0);
            // Before the badge view exists, the count is dropped and the JSON is still parsed for
            // errors.
            if (activity.badgeView == null) {
                return;
            }
            if (number > 0) {
                activity.badgeView.setText(String.valueOf(number));
                activity.badgeView.show();
            } else {
                activity.badgeView.setText("");
                activity.badgeView.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

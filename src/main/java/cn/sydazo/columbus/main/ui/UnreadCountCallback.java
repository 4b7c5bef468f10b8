/*
 * Shows the backend's unread message count on the home page, switching between a numbered badge
 * and a plain new-badge icon.
 */
package cn.sydazo.columbus.main.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sydazo.columbus.common.network.ResponseCallback;

//请求面板消息未读条数
class UnreadCountCallback extends ResponseCallback {
    final AppHomeFragemnt fragment;

    UnreadCountCallback(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void handleResponse(String response) {
        try {
            JSONObject res = new JSONObject(response);
            // The count comes from the "data" field, 0 when absent; e.g. {"data":3} hides the icon
            // and shows the badge with "3", while 0 or less shows the icon and clears and hides
            // the badge.
            int number = res.optInt("data", 0);
            if (number > 0) {
                fragment.newBadgeIcon.setVisibility(View.GONE);
                if (fragment.badgeView != null){
                    fragment.badgeView.setText(String.valueOf(number));
                    fragment.badgeView.show();
                }
            } else {
                fragment.newBadgeIcon.setVisibility(View.VISIBLE);
                if (fragment.badgeView != null){
                    fragment.badgeView.setText("");
                    fragment.badgeView.hide();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON leaves both indicators as they were.
            e.printStackTrace();
        }

    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}

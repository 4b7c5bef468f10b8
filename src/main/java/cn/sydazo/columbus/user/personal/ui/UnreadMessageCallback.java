/*
 * Reads the unread count from the reply's "data" field and puts it on the fragment's newsBadge: it
 * shows the number when the count is above zero and clears and hides the badge otherwise.
 * Network-state messages become a long toast only while the fragment has an activity.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unread messages of the me tab: a count in "data" above zero shows on the news badge, zero hides
 * it.
 */
class UnreadMessageCallback extends ResponseCallback {
    final UserInfoFragemnt fragment;

    UnreadMessageCallback(UserInfoFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // An absent or non-numeric "data" gives 0 here, which takes the hide branch.
            int number = new JSONObject(response).optInt("data", 0);
            if (number > 0) {
                fragment.newsBadge.setText(String.valueOf(number));
                fragment.newsBadge.show();
            } else {
                fragment.newsBadge.setText("");
                fragment.newsBadge.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String msg) {
        // A toast needs a context; a detached fragment returns null from getActivity, so the
        // message is dropped then.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag check of the user's ships: "data" is how many ships have no sealing device and usual routes
 * yet; any such ship opens the ship tag dialog.
 */
class ShipCheckCallback extends ResponseCallback {
    final UserInfoActivity activity;

    ShipCheckCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            int untagged = new JSONObject(response).optInt("data", 0);
            if (untagged > 0 && activity.shipTagTipDialog != null && !activity.shipTagTipDialog.isShowing()) {
                activity.shipTagDialogBuilder.setArrMyships(activity.shipList);
                activity.shipTagTipDialog.show();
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

package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

/**
 * The user's current ship schedules: a good reply sets savedShipTag ("success"), a refusal (all
 * schedules expired) clears it, so the supply tab asks for an update first.
 */
class ShipVisibleCallback extends ResponseCallback {
    final UserInfoActivity activity;

    ShipVisibleCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        UserInfoActivity.savedShipTag = "success";
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        UserInfoActivity.savedShipTag = null;
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

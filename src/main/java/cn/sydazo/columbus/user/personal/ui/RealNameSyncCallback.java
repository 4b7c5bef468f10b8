/*
 * First step of a chained ship binding. When the name is accepted, it is saved locally and
 * submitShipInfo sends the ship. Errors stop the chain and close the progress dialog.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

/**
 * The real name is stored: it is kept locally and the ship is submitted next.
 */
class RealNameSyncCallback extends ResponseCallback {
    final UserInfoActivity activity;

    RealNameSyncCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        // optString falls back to "" when shipFormData has no "name", so an empty name is stored
        // rather than an exception raised.
        UserPrefs.setUSER_NAME(activity.shipFormData.optString("name", ""));
        // The progress dialog is left open on success because the chain continues with the ship
        // request.
        activity.submitShipInfo();
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the ship creation reply in the binding chain. The returned "sid" is stored in
 * UserInfoActivity.shipIdText, and a non-empty id goes straight on to submitShipDispatch. An empty
 * id ends the chain with a failure notice.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.text.TextUtils;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new ship: its "sid" is kept as shipIdText and the ship's schedule is submitted next.
 */
class ShipSidCallback extends ResponseCallback {
    final UserInfoActivity activity;

    ShipSidCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            // optString returns "" when "sid" is absent, so a missing id reaches the empty check
            // below instead of throwing.
            activity.shipIdText = new JSONObject(response).optString("sid");
            // TextUtils.isEmpty treats both null and "" as no id.
            if (!TextUtils.isEmpty(activity.shipIdText)) {
                activity.submitShipDispatch();
            } else {
                // The fixed message asks the user to submit again, and nothing further is sent.
                ExceptionTips.handlerException(activity, "添加失败，请重新提交");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

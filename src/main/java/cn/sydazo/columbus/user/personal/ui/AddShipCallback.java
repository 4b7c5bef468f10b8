/*
 * Handles the server reply to an add-ship request made from UpdateAirLine. Every path first closes
 * the shared progress dialog. A reply whose msg is exactly SUCCESS shows a success toast and
 * finishes the screen. Any other msg shows a failure toast and leaves the screen open for another
 * try.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AddShipCallback extends ResponseCallback {
    final UpdateAirLine updateAirLine;

    AddShipCallback(UpdateAirLine updateAirLine) {
        this.updateAirLine = updateAirLine;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns a non-null default when msg is absent, so equals cannot throw and
            // a missing key counts as failure.
            if (jsonObject.optString("msg").equals("SUCCESS")) {
                ToastUtils.TextToast(updateAirLine,"添加船盘成功！",ToastUtils.DURATION_SHORT);
                updateAirLine.finish();
            }else{
                ToastUtils.TextToast(updateAirLine,"添加船盘失败！",ToastUtils.DURATION_SHORT);
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON only prints the stack trace: no toast is shown and
            // the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(updateAirLine, message);
    }

    @Override
    public void checkNetConnection(String message) {

        Toast.makeText(updateAirLine, message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Closes the reservation screen when the booking request succeeds. It dismisses the progress
 * dialog, shows a success toast and returns RESULT_OK with extra "tag" = "success" to the caller
 * that started the screen for a result. Failures go to ExceptionTips instead, and the screen stays
 * open.
 */
package cn.sydazo.columbus.refuel.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReservationCallback extends ResponseCallback {

    ReservationCallback(RefuelReservationActivity refuelReservationActivity) {
        this.reservationActivity = refuelReservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    @Override
    public void handleResponse(String responseText) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(reservationActivity, "预约成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("tag", "success");
        // setResult has to come before finish for the result to reach the caller.
        reservationActivity.setResult(Activity.RESULT_OK, intent);
        reservationActivity.finish();
        try {
            // The body is parsed only to log malformed JSON; the result is discarded, and the
            // screen has already finished either way.
            new JSONObject(responseText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String responseText) {
        super.handleException(code, responseText);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(reservationActivity, responseText);
    }

    @Override
    public void checkNetConnection(String responseText) {
        Toast.makeText(reservationActivity, responseText, Toast.LENGTH_LONG).show();
    }
}

package cn.sydazo.columbus.refuel.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Treats any response that reaches handleResponse as a successful reservation; the body is not
 * checked before success is shown.
 */
class ReservationCallback extends ResponseCallback {

    ReservationCallback(RefuelReservationActivity refuelReservationActivity) {
        this.reservationActivity = refuelReservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    @Override
    public void handleResponse(String paramString) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(reservationActivity, "预约成功", Toast.LENGTH_SHORT).show();
        Intent localIntent = new Intent();
        localIntent.putExtra("tag", "success");
        // Result -1 is RESULT_OK; the "tag" extra "success" goes back to whoever started this
        // screen for a result.
        reservationActivity.setResult(Activity.RESULT_OK, localIntent);
        reservationActivity.finish();
        try {
            // The parsed object is discarded, and parsing runs after finish(), so it cannot change
            // the outcome.
            new JSONObject(paramString);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void handleException(int paramInt, String paramString) {
        super.handleException(paramInt, paramString);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(reservationActivity, paramString);
    }

    @Override
    public void checkNetConnection(String paramString) {
        Toast.makeText(reservationActivity, paramString, Toast.LENGTH_LONG).show();
    }
}

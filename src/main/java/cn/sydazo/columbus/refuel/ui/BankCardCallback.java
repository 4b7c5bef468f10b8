/*
 * Handles the bank-card lookup response for the reservation screen. Each object in the response's
 * "data" array is mapped to a PersonBank and appended to the activity's bankCards list. The
 * activity's handler is then messaged so ReservationHandler updates the card field on its own
 * thread. Message 1 means cards exist and one should be chosen; message 0, sent with addBankMode
 * set, means none exist.
 */
package cn.sydazo.columbus.refuel.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.refuel.model.PersonBank;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankCardCallback extends ResponseCallback {
    BankCardCallback(RefuelReservationActivity reservationActivity) {
        this.reservationActivity = reservationActivity;
    }

    final RefuelReservationActivity reservationActivity;

    @Override
    public void handleResponse(String response) {
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            // A missing array and an empty array are treated alike, as "no cards".
            if ((data != null) && (data.length() > 0)) {
                for (int i = 0; i < data.length(); i++) {
                    PersonBank bankCard = JSON.parseObject(data.getJSONObject(i).toString(), PersonBank.class);
                    // Cards are appended, not replacing earlier ones, so a repeated response adds
                    // its cards again.
                    reservationActivity.bankCards.add(bankCard);
                }
                reservationActivity.handler.sendEmptyMessage(1);
            } else {
                reservationActivity.addBankMode = true;
                reservationActivity.handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String responseText) {
        super.handleException(code, responseText);
        ExceptionTips.handlerException(reservationActivity, responseText);
    }

    @Override
    public void checkNetConnection(String responseText) {
        Toast.makeText(reservationActivity, responseText, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the server reply to adding a bank card. On success it reads the new card's id and number
 * from the JSON body, returns them to the calling screen as the activity result and closes
 * AddBankActivity. On failure it hides the progress dialog and shows the server's error message.
 */
package cn.sydazo.columbus.bank.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AddBankCallback extends ResponseCallback {
    final AddBankActivity   activity;

    AddBankCallback(AddBankActivity addBankActivity) {
        this.activity = addBankActivity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        Log.e("新增银行卡提交结果", response);
        // The toast is shown before parsing. If the body is not valid JSON, the catch below only
        // prints the error, so no result is set and the activity is not finished.
        Toast.makeText(activity, "新增成功", Toast.LENGTH_SHORT).show();
        try {
            JSONObject result = new JSONObject(response);
            int id = result.optInt("id");
            String cardNum = result.optString("card");

            Intent data = new Intent();
            data.putExtra("id", id);
            data.putExtra("card", cardNum);
            activity.setResult(Activity.RESULT_OK, data);

            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleException(final int tag, String response) {
        super.handleException(tag, response);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, response);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

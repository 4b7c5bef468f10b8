/*
 * Handles the response to sending an SMS code: it logs the body, shows its "msg" text as a tip and
 * starts the dialog's countdown. A non-JSON body only prints a stack trace and starts no
 * countdown. Errors are logged and passed to the base handler, and network-check failures are
 * ignored.
 */
package cn.sydazo.columbus.contract;

import android.util.Log;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeSendCallback extends ResponseCallback {
    final ContractSignerActivity activity;

    SmsCodeSendCallback(ContractSignerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.e("结果", response);
            ExceptionTips.showTip(activity, jsonObject.optString("msg"), activity.backLayout);

            activity.dialogBuilder.startCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String errorMsg) {
    }

    @Override
    public void handleException(int code, String errorMsg) {
        Log.e("错误结果", errorMsg);
        super.handleException(code, errorMsg);
    }


}

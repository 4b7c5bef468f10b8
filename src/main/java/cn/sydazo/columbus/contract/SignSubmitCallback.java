/*
 * Handles the result of submitting a signature. On success it dismisses the progress dialog, shows
 * a success tip and closes the signer screen with a slide-back animation. On failure it shows
 * "err_msg" from a JSON error body, or a fixed failure text. On a network-check failure it
 * dismisses the dialog and shows a long toast.
 */
package cn.sydazo.columbus.contract;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SignSubmitCallback extends ResponseCallback {
    final ContractSignerActivity activity;

    SignSubmitCallback(ContractSignerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, "签署成功", activity.backLayout);
        // finish comes before overridePendingTransition so that the closing screen uses the slide
        // animation.
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public void handleException(int errorCode, String errorMsg) {
        try {
            // The error body is parsed first. If errorMsg is not JSON, the fallback text is shown
            // and a log is written.
            JSONObject error = new JSONObject(errorMsg);
            super.handleException(errorCode, errorMsg);
            DialogHelper.dissmissProgressDialog();
            // A JSON error body without "err_msg" also shows the fixed failure text, through
            // optString's default.
            ExceptionTips.handlerException(activity, error.optString("err_msg", "签署失败"), activity.backLayout);
        } catch (JSONException e) {
            Log.e("签署失败", "异常原因：" + e.getMessage());
            super.handleException(errorCode, errorMsg);
            DialogHelper.dissmissProgressDialog();
            ExceptionTips.handlerException(activity, "签署失败", activity.backLayout);
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String errorMsg) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}

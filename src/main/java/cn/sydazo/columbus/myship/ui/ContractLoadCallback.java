/*
 * Handles the contract lookup reply for SignAgreementActivity: it hides the progress dialog,
 * parses the reply's data field into a ContractEntity stored on the activity, and has the activity
 * fill its form. A failure also hides the dialog and then defers to the base callback.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.myship.model.ContractEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class ContractLoadCallback extends ResponseCallback {
    final SignAgreementActivity activity;

    ContractLoadCallback(SignAgreementActivity signAgreementActivity) {
        super();
        activity = signAgreementActivity;
    }

    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        JSONObject jso;
        try {
            jso = new JSONObject(response);
            // If data is missing, getString throws JSONException, so contract keeps its old value
            // and fillForm is not called.
            activity.contract = JSON.parseObject(jso.getString("data"), ContractEntity.class);
            activity.fillForm();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleException(int errorCode, String errorMsg) {
        DialogHelper.dissmissProgressDialog();
        super.handleException(errorCode, errorMsg);
    }

    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

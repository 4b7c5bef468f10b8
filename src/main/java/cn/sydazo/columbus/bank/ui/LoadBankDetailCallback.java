/*
 * Handles the reply for a single card's details. It maps the "data" object of the JSON body to a
 * PersonBank, stores it on UpdateBankActivity and asks the activity to fill its form. Errors hide
 * the progress dialog and show the server message.
 */
package cn.sydazo.columbus.bank.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.PersonBank;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class LoadBankDetailCallback extends ResponseCallback {
    final UpdateBankActivity activity;

    LoadBankDetailCallback(UpdateBankActivity updateBankActivity) {
        this.activity = updateBankActivity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject res = new JSONObject(response);
            // org.json reads the envelope and fastjson maps the inner object. If "data" is absent
            // or not an object, getJSONObject throws, so cardInfo is not updated and fillCardInfo
            // is not called.
            activity.cardInfo = JSON.parseObject(res.getJSONObject("data").toString(), PersonBank.class);
            activity.fillCardInfo();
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

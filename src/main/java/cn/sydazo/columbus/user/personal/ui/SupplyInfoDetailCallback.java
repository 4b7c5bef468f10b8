/*
 * Fetches one supply's details for SupplyInfoActivity. The "data" object is bound by fastjson to
 * SupplyInfoEntity and stored in supplyInfo. Then what 0 is posted to the activity's
 * messageHandler, so the screen is bound on that handler's thread. Server errors go through the
 * base handling and then show a tip with the message.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.SupplyInfoEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class SupplyInfoDetailCallback extends ResponseCallback {
    final SupplyInfoActivity supplyInfoActivity;

    SupplyInfoDetailCallback(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getJSONObject throws when "data" is missing or is not an object. Message 0 is then
            // never sent, so the catch closes the dialog and reports the error instead.
            JSONObject dataObject = obj.getJSONObject("data");
            // supplyInfo is assigned before the message is sent, so whatever handles what 0
            // already sees the new value.
            supplyInfoActivity.supplyInfo = JSON.parseObject(dataObject.toString(), SupplyInfoEntity.class);
            supplyInfoActivity.messageHandler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dissmissProgressDialog();
            Toast.makeText(supplyInfoActivity, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        ExceptionTips.handlerException(supplyInfoActivity, msg);
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(supplyInfoActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the reply listing the user's saved cards. Each element of the JSON "data" array is
 * mapped to a PersonBank and appended to MyBankList's list. Message 1 is then sent to the list's
 * handler, which pushes the list into the adapter.
 */
package cn.sydazo.columbus.bank.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.PersonBank;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadBanksCallback extends ResponseCallback {
    final MyBankList bankList;

    LoadBanksCallback(MyBankList myBankList) {
        this.bankList = myBankList;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject return_obj = new JSONObject(response);
            JSONArray data = return_obj.optJSONArray("data");
            // An absent or empty array returns before the message is sent, so the adapter is not
            // refreshed.
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    // Cards are added to the existing list rather than replacing it. If an element
                    // is not an object, getJSONObject throws and the loop stops; earlier entries
                    // stay in the list, but no refresh message is sent.
                    PersonBank entity = JSON.parseObject(data.getJSONObject(i)
                            .toString(), PersonBank.class);
                    bankList.bankList.add(entity);
                }
            } else {
                return;
            }
            bankList.handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(final int tag, String response) {
        super.handleException(tag, response);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(bankList, response);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(bankList, msg, Toast.LENGTH_LONG).show();
    }
}

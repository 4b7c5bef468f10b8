/*
 * Handles the response that loads one community post. It dismisses the progress dialog, parses the
 * "data" object into a CommunityEntity with fastjson, stores it on the activity and then has the
 * activity bind it to the views. Errors go to the superclass and ExceptionTips, and network
 * failures show a long toast.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.model.CommunityEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class CommunityInfoLoadCallback extends ResponseCallback {

    final CommunityInfoActivity activity;

    CommunityInfoLoadCallback(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String t) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(t);
            JSONObject data = jsonObject.getJSONObject("data");
            activity.community = JSON.parseObject(data.toString(),
                    CommunityEntity.class);
            // Binding runs only after community is assigned. A malformed body or a missing "data"
            // key is caught and printed, so the views stay unbound.
            activity.bindCommunity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

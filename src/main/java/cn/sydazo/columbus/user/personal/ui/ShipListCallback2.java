/*
 * Handles the user's ship list reply on UserInfoActivity. The raw reply is kept, the shared ship
 * cache and shipList are emptied, and shipList is refilled from the "data" array with fastjson.
 * When at least one ship came back, requestShipTags follows. A parse error is only printed, and
 * the progress dialog is closed for a reply or a server error but not for a network problem.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's ships: keeps the reply as shipListJson and the ships in "data" as shipList (cleared
 * first); a user with ships then has their tags checked.
 */
class ShipListCallback2 extends ResponseCallback {
    final UserInfoActivity activity;

    ShipListCallback2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        // The raw reply is stored before parsing, so shipListJson is set even when the parse below
        // fails.
        activity.shipListJson = response;
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            // The cache and the list are cleared only after "data" is read, so a missing or
            // non-array "data" leaves both untouched.
            CommonConfigCache.shipingInfoCache.clear();
            activity.shipList.clear();
            for (int i = 0; i < data.length(); i++) {
                // If one element fails to parse, the list keeps the ships added before it, and the
                // tag check is skipped.
                activity.shipList.add(JSON.parseObject(data.getJSONObject(i).toString(), MyShipingInfo.class));
            }
            // An empty "data" array leaves shipList empty and sends no tag request.
            if (activity.shipList.size() > 0) {
                activity.requestShipTags();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Receives the user's ship list. The raw JSON is kept in the static AppHomeActivity.shipsJson.
 * Each element of the data array is parsed with fastjson into a MyShipingInfo and appended to
 * activity.ships. On a first load with no ships, the add-ship popup is shown once. Request errors
 * close the progress dialog and show error tips.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppHomeShipingCallback extends ResponseCallback {


    final AppHomeActivity activity;
    AppHomeShipingCallback( AppHomeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String json_response) {

        DialogHelper.dissmissProgressDialog();
        // Stored before parsing, so shipsJson holds the body even when parsing later throws.
        AppHomeActivity.shipsJson = json_response;
        try {
            // Only the shared ship cache is emptied here. activity.ships is appended to without
            // being cleared first.
            CommonConfigCache.shipingInfoCache.clear();
             JSONObject json = new JSONObject(json_response);
             // getJSONArray throws when data is missing or is not an array. That case lands in the
             // catch below, which closes the dialog and adds no ships.
             JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                 MyShipingInfo shipInfo = JSON.parseObject(jsonArray.getJSONObject(i).toString(), MyShipingInfo.class);
                activity.ships.add(shipInfo);
            }

            //如果用户未填写船只，提示用户添加船只
            if (activity.ships.size() < 1 && UserPrefs.getFirst_load() == 1) {
                activity.addShipPopup.showPopupWindow();
                // Moving first_load from 1 to 2 makes the popup a one-time prompt, because later
                // empty lists no longer match first_load == 1.
                UserPrefs.setFirst_load(2);
            }


        } catch (JSONException e) {
            DialogHelper.dissmissProgressDialog();
            e.printStackTrace();
        }

    }

    @Override
    public void handleException(int what, String errorMsg) {
        super.handleException(what, errorMsg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException( activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

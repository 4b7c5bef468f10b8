/*
 * Loads ships into SupplyInfoActivity's shipList, which SupplyInfoDialogClickListener indexes by
 * click position. The shared shipingInfoCache is cleared before parsing begins.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SupplyInfoListCallback extends ResponseCallback {
    final SupplyInfoActivity supplyInfoActivity;

    SupplyInfoListCallback(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // Cleared first, so the cache ends empty even when parsing then fails.
            CommonConfigCache.shipingInfoCache.clear();
            JSONArray dataArray;
            JSONObject obj = new JSONObject(response);
            // getJSONArray throws if "data" is missing or not an array, reaching the catch with no
            // ships added.
            dataArray = obj
                    .getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                MyShipingInfo shipinfo = JSON.parseObject(
                        itemObject.toString(),
                        MyShipingInfo.class);
                // Ships are appended directly, and shipList is not emptied here. If item 3 fails
                // to parse, items 0 to 2 stay added.
                supplyInfoActivity.shipList.add(shipinfo);
            }
        } catch (JSONException e) {
            DialogHelper.dissmissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        // Network errors show a toast only while the activity is resumed.
        if (supplyInfoActivity.resumed) {
            Toast.makeText(supplyInfoActivity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Handles one page of dock search results for ShipSideSearchActivity. Each entry in the response's
 * data array is parsed into a ShipSideModel and appended to the activity's docks. Message 274 then
 * tells the activity's handler to rebind the list. pageIndex advances only when a page held at
 * least one item, so an empty page leaves it unchanged.
 */
package cn.sydazo.columbus.shipside.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShipSideSearchCallback extends ResponseCallback {
    final ShipSideSearchActivity activity;

    ShipSideSearchCallback(ShipSideSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            Log.e("返回的结果", response);
            DialogHelper.dissmissProgressDialog();
            JSONObject object = new JSONObject(response);
            JSONArray array = object.optJSONArray("data");
            // An empty or absent array still posts 274, so the list rebinds and refreshing stops.
            // stopListRefresh is also called directly here.
            if (array == null || array.length() <= 0) {
                Toast.makeText(activity, "没有更多数据...", Toast.LENGTH_SHORT).show();
                activity.handler.sendEmptyMessage(274);
                activity.stopListRefresh();
            } else {
                for (int i = 0; i < array.length(); i++) {
                    ShipSideModel model = JSON.parseObject(array.get(i).toString(), ShipSideModel.class);
                    activity.docks.add(model);
                }
                activity.pageIndex.incrementAndGet();
                activity.handler.sendEmptyMessage(274);
            }
        } catch (JSONException e1) {
            // A parse error shows a toast and stops the refresh without posting 274, so the
            // adapter is not rebound.
            e1.printStackTrace();
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
            activity.stopListRefresh();
        }
    }

    @Override
    public void handleException(int errorCode, String msg) {
        super.handleException(errorCode, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles one page of the station list for RefuelActivity. Each element of the reply's "data"
 * array is parsed into an OilPriceInfo and appended to the activity's stations list, and the
 * shared page counter moves on only when items arrived. Whether the page is full, empty or
 * unparsable, message 274 is sent so the handler refreshes the adapter and stops loading. Empty
 * pages and parse errors also stop loading at once and show a short toast.
 */
package cn.sydazo.columbus.refuel.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OilStationPageCallback extends ResponseCallback {
    final RefuelActivity activity;

    OilStationPageCallback(RefuelActivity refuelactivity) {
        super();
        activity = refuelactivity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            JSONArray jObj = obj.optJSONArray("data");
            // A missing array and an empty one are treated alike, as the end of the data.
            if (jObj != null && jObj.length() > 0) {
                for (int i = 0; i < jObj.length(); i++) {
                    OilPriceInfo station = JSON.parseObject(
                            jObj.get(i).toString(), OilPriceInfo.class);
                    activity.stations.add(station);
                }
                // This is the only place the page counter moves, so an empty reply or a parse
                // error leaves it where it was.
                activity.page.incrementAndGet();
                activity.handler.sendEmptyMessage(274);
            } else {
                Toast.makeText(activity, "没有更多数据...", Toast.LENGTH_SHORT).show();
                activity.handler.sendEmptyMessage(274);
                activity.stopLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Sending 274 here too makes sure the list refresh and the loading stop still happen
            // after a bad body.
            activity.handler.sendEmptyMessage(274);
            activity.stopLoading();
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleException(int statusCode, String errorMsg) {
        super.handleException(statusCode, errorMsg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles one page of the station list for RefuelFragment. Each entry of the "data" array is
 * converted to an OilPriceInfo and appended to the fragment's stations. The page counter then
 * advances, and message 274 asks the fragment's handler to redraw. An empty or missing array ends
 * paging with a toast.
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

class StationListCallback extends ResponseCallback {
    StationListCallback(RefuelFragment refuelFragment) {
        this.refuelFragment = refuelFragment;
    }

    final RefuelFragment refuelFragment;

    @Override
    public void handleResponse(String responseText) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONArray data = new JSONObject(responseText).optJSONArray("data");
            if ((data != null) && (data.length() > 0)) {
                for (int i = 0; i < data.length(); i++) {
                    // Each entry is turned back into JSON text so fastjson can map it onto
                    // OilPriceInfo.
                    refuelFragment.stations.add(JSON.parseObject(data.get(i).toString(), OilPriceInfo.class));
                }

                refuelFragment.page.incrementAndGet();
                refuelFragment.handler.sendEmptyMessage(274);
            } else {
                Toast.makeText(refuelFragment.getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                refuelFragment.handler.sendEmptyMessage(274);
                // stopLoading is called here only for an empty page; the non-empty branch leaves
                // it to the handler side.
                refuelFragment.stopLoading();
            }
        } catch (JSONException e) {
            // On a JSONException, no message is sent and page stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int code, String responseText) {
        super.handleException(code, responseText);
        // A network error only dismisses the dialog and shows the error, leaving stations and page
        // untouched.
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(refuelFragment.getActivity(), responseText);
    }

    @Override
    public void checkNetConnection(String responseText) {
        Toast.makeText(refuelFragment.getActivity(), responseText, Toast.LENGTH_LONG).show();
    }
}

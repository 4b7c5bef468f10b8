/*
 * Loads the user's ships for SupplyListFragment. The "data" array is parsed into a local list
 * first. Only when every item parses is the shared shipingInfoCache cleared, the fragment's
 * shipList replaced and the adapter given the new list.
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

import java.util.ArrayList;
import java.util.List;

class MyShipListCallback extends ResponseCallback {
    final SupplyListFragment supplyListFragment;

    MyShipListCallback(SupplyListFragment supplyListFragment) {
        this.supplyListFragment = supplyListFragment;
    }

    @Override
    public void handleResponse(String response) {
        try {
            JSONArray dataArray;
            JSONObject obj = new JSONObject(response);
            // getJSONArray throws when "data" is missing or not an array, which sends control to
            // the catch before anything has changed.
            dataArray = obj
                    .getJSONArray("data");
            List<MyShipingInfo> ships = new ArrayList<MyShipingInfo>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                MyShipingInfo shipinfo = JSON.parseObject(
                        itemObject.toString(),
                        MyShipingInfo.class);
                ships.add(shipinfo);
            }
            // Clearing before replacing means an empty array leaves both the cache and shipList
            // empty.
            CommonConfigCache.shipingInfoCache.clear();
            supplyListFragment.shipList.clear();
            supplyListFragment.shipList.addAll(ships);
            supplyListFragment.mAdapter.setArrMyships(supplyListFragment.shipList);
        } catch (JSONException e) {
            // The progress dialog is dismissed only on this failure path.
            DialogHelper.dissmissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(supplyListFragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
}

/*
 * Parses the ship list reply for the me tab and stores the ships as UserInfoFragemnt.shipList.
 * Each entry is converted from org.json to a string and then read by fastjson into a
 * MyShipingInfo. A parse failure is only printed, and a network problem becomes a toast if the
 * fragment is still attached.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the me tab's shipList to the ships in "data", so a tap on the ship row can pick the
 * details or the list.
 */
class MyShipListCallback2 extends ResponseCallback {
    final UserInfoFragemnt fragment;

    MyShipListCallback2(UserInfoFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // getJSONArray throws JSONException when "data" is missing or is not an array. The
            // exception is caught below, so shipList then keeps its old value.
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            List<MyShipingInfo> ships = new ArrayList<MyShipingInfo>();
            for (int i = 0; i < dataArray.length(); i++) {
                ships.add(JSON.parseObject(dataArray.getJSONObject(i).toString(), MyShipingInfo.class));
            }
            // The field is assigned only after every element has parsed, so readers never see a
            // half-built list.
            fragment.shipList = ships;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        // The activity can be null once the fragment is detached, and the toast needs a context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Parses the reply listing the user's ships. It closes the progress dialog, empties the shared
 * shipping-info cache and myShipping.shipList, and turns each element of the "data" array into a
 * MyShipEntity with fastjson. It then posts message 0 to the screen's handler so the adapter is
 * rebuilt after the whole list is filled.
 */
package cn.sydazo.columbus.myship.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyShippingResponseHandler extends ResponseCallback {

	final MyShipping myShipping;

	MyShippingResponseHandler(MyShipping myShipping) {
		super();
		this.myShipping = myShipping;
	}

	@Override
	public void handleResponse(String response) {
		Log.e("我的船只", "我的船只" + response);
        DialogHelper.dissmissProgressDialog();

		try {
            // The cache is cleared before parsing starts, so a malformed reply still leaves it
            // empty.
            CommonConfigCache.shipingInfoCache.clear();
            JSONObject json = new JSONObject(response);
			JSONArray data = json.getJSONArray("data");
			// shipList is cleared only after the "data" array is found, so a reply without it
			// keeps the old list even though the cache is already empty.
			myShipping.shipList.clear();
			for (int i = 0; i < data.length(); i++) {
				JSONObject shipJson = data.getJSONObject(i);
				String ship = shipJson.toString();
				MyShipEntity shipInfo  = JSON.parseObject(ship, MyShipEntity.class);
                myShipping.shipList.add(shipInfo); 
			}
			// The adapter is rebuilt through the handler, one step after the list is complete, not
			// once per element.
			myShipping.handler.sendEmptyMessage(0);
			
		} catch (JSONException e) {
            DialogHelper.dissmissProgressDialog();
			e.printStackTrace();
		}
	}

	public void handleException() {
        DialogHelper.dissmissProgressDialog();
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(myShipping, connectionError, Toast.LENGTH_LONG).show();
	}
}

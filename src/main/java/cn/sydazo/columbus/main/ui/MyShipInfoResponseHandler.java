/*
 * Handles the list of the user's own ships for the home fragment. It keeps the raw JSON in the
 * static shipsJson, then clears the ship info cache and rebuilds fragment.shipInfos from the
 * "data" array. It gives the list to supplyAdapter and requests ship details only when at least
 * one ship came back. On a request error, this handler dismisses the progress dialog and shows the
 * error through ExceptionTips.
 */
package cn.sydazo.columbus.main.ui;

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

class MyShipInfoResponseHandler extends ResponseCallback{
	MyShipInfoResponseHandler(AppHomeFragemnt fragment){
		this.fragment = fragment;
	}
	final AppHomeFragemnt fragment;
	
	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		// The raw response is stored before parsing, so it is kept even when parsing later fails.
		AppHomeFragemnt.shipsJson = response;
		// If parsing stops partway, shipInfos is emptied again and the adapter is updated.
		fragment.shipInfos.clear();
		try {
			CommonConfigCache.shipingInfoCache.clear();
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// Each array element is turned back into a string and mapped to MyShipingInfo by
				// fastjson.
				MyShipingInfo info = JSON.parseObject(item.toString(),
						MyShipingInfo.class);
				fragment.shipInfos.add(info);
			}
			if(fragment.supplyAdapter != null && fragment.shipInfos!= null){
				fragment.supplyAdapter.setArrMyships(fragment.shipInfos);//更新货源船的数据
			}
			// An empty "data" array skips fetchShipDetail, and the adapter simply receives an
			// empty list.
			if(fragment.shipInfos.size()>0){
				fragment.fetchShipDetail();
			}
		} catch (JSONException e) {
			DialogHelper.dissmissProgressDialog();
			e.printStackTrace();
			fragment.shipInfos.clear();
			if(fragment.supplyAdapter != null){
				fragment.supplyAdapter.setArrMyships(fragment.shipInfos);
			}
			Toast.makeText(fragment.getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleException(int code, String msg) {
		super.handleException(code, msg);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(fragment.getActivity(), msg);
	}

	@Override
	public void checkNetConnection(final String msg) {
		Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}

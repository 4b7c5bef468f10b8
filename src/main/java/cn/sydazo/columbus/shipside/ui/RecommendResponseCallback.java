/*
 * Handles the recommended-docks reply for the home screen and does nothing unless home.resumed is
 * true. Each element of the "data" array is parsed with fastjson into a ShipSideModel and appended
 * to home.docks. Message 275 then asks HomeHandler to rebind the list.
 */
package cn.sydazo.columbus.shipside.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseCallback extends ResponseCallback{
	final ShipSideHome home;

	RecommendResponseCallback(ShipSideHome home){
		this.home = home;
	}

	@Override
	public void handleResponse(String resp) {
		// When resumed is false the reply is dropped entirely, including the dialog dismissal.
		if(home.resumed){
			DialogHelper.dissmissProgressDialog();
			JSONObject object;
			try {
				object = new JSONObject(resp);
				JSONArray data = object.optJSONArray("data");
				// A missing or empty "data" array shows a "no data" toast and posts no message, so
				// the list keeps its current contents.
				if(data != null && data.length() >0){
					for(int i =0; i<data.length();i++){
						ShipSideModel temp = JSON.parseObject(data.optJSONObject(i).toString(), ShipSideModel.class);
						home.docks.add(temp);
					}
					// Sent once, after all elements are appended. For example, three elements
					// produce three additions and a single 275.
					home.handler.sendEmptyMessage(275);
				}else{
					Toast.makeText(home, "没有数据...", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not a JSON object shows a parse-failure toast instead.
				Toast.makeText(home, "数据解析失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void handleException(int statusCode, String errorMessage) {
		super.handleException(statusCode, errorMessage);
		// Errors are reported only while resumed, the same condition handleResponse checks.
		if(home.resumed){
			DialogHelper.dissmissProgressDialog();
			ExceptionTips.handlerException(home,errorMessage);
		}
	}

	@Override
	public void checkNetConnection(String message) {
		if(home.resumed){
			ExceptionTips.handlerException(home,message);
		}
	}
}

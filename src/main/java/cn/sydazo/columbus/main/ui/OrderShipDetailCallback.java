/*
 * Loads ship details for OrderShipDetailActivity. The response's data object is parsed with
 * fastjson into a ShipDetailsEntity, stored in activity.shipDetails, and message 0 asks the
 * activity's handler to bind it. Parse errors and request errors both close the progress dialog
 * and pass the message and backButton to ExceptionTips.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.model.ShipDetailsEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class OrderShipDetailCallback extends ResponseCallback {
	final OrderShipDetailActivity activity;
	
	OrderShipDetailCallback(OrderShipDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResponse( String json_response) {
		 
	       try {
	    	   
	    	   // The progress dialog is not closed here on success. The handler closes it after
	    	   // binding.
	    	   JSONObject json = new JSONObject(json_response);
	    	   
				// This throws if "data" is missing or is not an object. The catch then skips the
				// handler message and shows the error tips instead.
				JSONObject jsonObject = json.getJSONObject("data");
				// shipDetails is assigned before message 0 is sent, so bindShipData finds the new
				// entity when the message is handled.
				activity.shipDetails = JSON.parseObject(jsonObject.toString(), ShipDetailsEntity.class);
				activity.handler.sendEmptyMessage(0);
				
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.dissmissProgressDialog();
				ExceptionTips.handlerException(activity, e.getMessage(),
						activity.backButton);
			}
	}

	@Override
	public void handleException(int what, String errorMsg) {
		super.handleException(what, errorMsg);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(activity, errorMsg,
				activity.backButton);

	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

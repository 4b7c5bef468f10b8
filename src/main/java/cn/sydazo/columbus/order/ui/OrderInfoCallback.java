/*
 * Callback for the order-detail request of OrderInfoActivity. It logs the raw response and parses
 * its data object into an OrderInfoEntity with fastjson, then stores the result as the activity's
 * orderInfo. Finally it posts message 275, and OrderInfoHandler turns that into fillInOrderDetail
 * on the handler's thread.
 */
package cn.sydazo.columbus.order.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.LogHelper;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.order.model.OrderInfoEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class OrderInfoCallback extends ResponseCallback {
	OrderInfoCallback(OrderInfoActivity orderInfoActivity) {
		super();
		this.activity = orderInfoActivity;
	}
	final OrderInfoActivity activity;
	
	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		JSONObject object;
		try {
			LogHelper.jLog().e(response);
			object = new JSONObject(response);
			// getJSONObject throws JSONException when the response is not JSON or has no data
			// object. The catch then shows the exception text, and orderInfo keeps its previous
			// value.
			activity.orderInfo = JSON.parseObject(object.getJSONObject("data").toString(), OrderInfoEntity.class);
			activity.handler.sendEmptyMessage(275);
		} catch (JSONException e) {
			e.printStackTrace();
			ExceptionTips.handlerException(activity, e.toString(), activity.backButton);
		}
	}

	@Override
	public void handleException(int code, String message) {
		Log.e("订单详情", message);
		super.handleException(code, message);
		ExceptionTips.handlerException(activity, message,activity.backButton);
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

/*
 * Receives the reply to an order-detail request for OilOrderDetailActivity. It closes the progress
 * dialog, parses the "data" object with fastjson into a PreOilOrderModel, stores it on the
 * activity and posts message 100 so the activity's handler calls showDetail. Request errors also
 * close the dialog and pass the message to ExceptionTips; a missing network shows a long toast.
 */
package cn.sydazo.columbus.refuel.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.PreOilOrderModel;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取加油订单详情回调函数 */
class OilOrderCallback extends ResponseCallback {
	final OilOrderDetailActivity activity;

	OilOrderCallback(OilOrderDetailActivity oilorderdetailactivity) {
		super();
		activity = oilorderdetailactivity;
	}

	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			// The response may lack a "data" object; order is then null.
			JSONObject jObj = obj.optJSONObject("data");
			PreOilOrderModel order = jObj == null ? null : JSON.parseObject(
					jObj.toString(), PreOilOrderModel.class);
			// The order field is overwritten even with null, but the detail is only shown when an
			// order was parsed.
			activity.order = order;
			if (order != null)
				activity.handler.sendEmptyMessage(100);
		} catch (JSONException e) {
			// A body that is not JSON is only logged: no message is sent and nothing is shown.
			e.printStackTrace();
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

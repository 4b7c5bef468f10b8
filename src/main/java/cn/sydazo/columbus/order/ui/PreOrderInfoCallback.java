/*
 * Callback for the order-detail request of PreOrderInfoActivity. It parses the data object into an
 * OrderInfoEntity, stores it as orderInfo and posts 275, so PreOrderInfoHandler calls
 * bindOrderInfo. A server failure shows its message and hides the progress dialog.
 */
package cn.sydazo.columbus.order.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.LogHelper;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.order.model.OrderInfoEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class PreOrderInfoCallback extends ResponseCallback {
	PreOrderInfoCallback(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}
	final PreOrderInfoActivity activity;
	
	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		JSONObject object;
		try {
			LogHelper.jLog().e(response);
			object = new JSONObject(response);
			activity.orderInfo = JSON.parseObject(object.getJSONObject("data")
					.toString(), OrderInfoEntity.class);
			activity.handler.sendEmptyMessage(275);
		} catch (JSONException e) {
			// A malformed response is only logged: the progress dialog is already hidden, no tip
			// is shown, and orderInfo keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(int code, String message) {
		super.handleException(code, message);
		ExceptionTips.handlerException(activity, message,activity.backButton);
		DialogHelper.dissmissProgressDialog();
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}

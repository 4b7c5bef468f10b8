/*
 * Callback for one page of OrderFragment's order list. It appends each order in the response's
 * data array to fragment.orders, advances pageIndex only for a non-empty page, and posts message
 * 274 to the fragment's handler either way. An empty page also ends the refresh.
 */
package cn.sydazo.columbus.order.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.order.model.OrderEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends ResponseCallback {
	OrderListCallback(OrderFragment orderFragment) {
		super();
		this.fragment = orderFragment;
	}
	final OrderFragment fragment;

	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		JSONArray array;
		try {
			array = new JSONObject(response).getJSONArray("data");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					OrderEntity entity = JSON.parseObject(array
							.getJSONObject(i).toString(), OrderEntity.class);
					// With a null orders list the parsed entities are dropped, but pageIndex still
					// advances.
					if (fragment.orders != null) {
						fragment.orders.add(entity);
					}
				}
				fragment.pageIndex.incrementAndGet();
				fragment.handler.sendEmptyMessage(274);
			}else {
				fragment.handler.sendEmptyMessage(274);
				fragment.finishRefresh();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error it ends the refresh and shows a toast; entities parsed before the
			// bad element stay in the list.
			fragment.finishRefresh();
			Toast.makeText(fragment.getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleException(int code, String message) {
		super.handleException(code, message);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(fragment.getActivity(), message);
	}

	@Override
	public void checkNetConnection(String message) {
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG)
				.show();
	}

}

/*
 * Handles the ship list reply for FindGoodsFragment. It fills the fragment's ships list and then
 * asks the fragment's handler to rebuild the grid. Every path closes the shared progress dialog
 * first. Errors are shown through ExceptionTips, and network problems as a long toast on the
 * fragment's activity.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Replaces FindGoodsFragment's ships with those in "data", then posts message 0 to redraw the grid.
 */
class FindGoodsCallback extends ResponseCallback {
	final FindGoodsFragment fragment;

	FindGoodsCallback(FindGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleResponse(String response) {
		DialogHelper.dissmissProgressDialog();
		String data = JSONObject.parseObject(response).getString("data");
		// The list is cleared before "data" is checked, so a reply without "data" leaves an empty
		// grid instead of the old ships. For example, a two-element "data" array yields exactly
		// two ships.
		fragment.ships.clear();
		if (data != null) {
			fragment.ships.addAll(JSON.parseArray(data, MyShipEntity.class));
		}
		// The redraw goes through the handler as message 0 rather than calling refreshAdapter
		// directly from this callback.
		fragment.handler.sendEmptyMessage(0);
	}

	@Override
	public void handleException(int code, String message) {
		super.handleException(code, message);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(fragment.getActivity(), message);
	}

	@Override
	public void checkNetConnection(String message) {
		DialogHelper.dissmissProgressDialog();
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
	}
}

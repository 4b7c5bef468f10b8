/*
 * Parses the contract-detail reply and stores the "data" object's url and status on the owning
 * ContractInfoActivity. It then posts message 274, so ContractInfoHandler loads the page and sets
 * the button.
 */
package cn.sydazo.columbus.contract;

import android.util.Log;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ContractDetailCallback extends ResponseCallback {
	final ContractInfoActivity activity;

	ContractDetailCallback(ContractInfoActivity monitor) {
		this.activity = monitor;
	}

	@Override
	public void handleResponse(String data) {
		Log.e("合同详情", data);
		DialogHelper.dissmissProgressDialog();
		try {
			JSONObject root = new JSONObject(data);
			JSONObject datas = root.getJSONObject("data");
			activity.pdfUrl = datas.optString("url");
			// A reply without status leaves 0, and the handler hides the action button for any
			// status other than 1 or 2.
			activity.contractStatus = datas.optInt("status", 0);
			activity.handler.sendEmptyMessage(274);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkNetConnection(String data) {

	}
}

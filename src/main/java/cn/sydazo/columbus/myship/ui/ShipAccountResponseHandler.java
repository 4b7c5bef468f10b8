/*
 * Appends one page of ship account records to ShipAccountActivity. Each element of the reply's
 * "data" array is parsed with fastjson into a UserAccount and added to accounts. Then pageIndex is
 * advanced and message 274 asks the handler to rebind the adapter and end the refresh. An empty
 * page shows a "no more data" toast instead, and a parse error shows a parse-failure toast.
 */
package cn.sydazo.columbus.myship.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShipAccountResponseHandler extends ResponseCallback {
	final ShipAccountActivity shipAccountActivity;

	ShipAccountResponseHandler(ShipAccountActivity shipAccountActivity) {
		super();
		this.shipAccountActivity = shipAccountActivity;
	}

	@Override
	public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
		Log.e("船只账务信息", response);
		try {
			JSONObject json = new JSONObject(response);
			JSONArray data = json.getJSONArray("data");
			if(data.length() > 0){
				for (int i = 0; i < data.length(); i++) {
					JSONObject account = data.getJSONObject(i);
					String s = account.toString();
					UserAccount userAccout = JSON.parseObject(s,UserAccount.class);
					// When accounts is null the records are dropped, but the page index still
					// advances.
					if(shipAccountActivity.accounts != null){
						shipAccountActivity.accounts.add(userAccout);
					}
				}
				// pageIndex moves only after a non-empty page, so an empty or unparsable reply
				// leaves it where it was.
				shipAccountActivity.pageIndex.incrementAndGet();
				shipAccountActivity.handler.sendEmptyMessage(274);
			}else{
				Toast.makeText(shipAccountActivity, "没有更多数据...", Toast.LENGTH_SHORT).show();
				shipAccountActivity.handler.sendEmptyMessage(274);
				shipAccountActivity.finishRefresh();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(shipAccountActivity, "数据解析失败", Toast.LENGTH_SHORT).show();
			shipAccountActivity.handler.sendEmptyMessage(274);
			shipAccountActivity.finishRefresh();
		}
	}

	@Override
	public void handleException(int code, String errorMsg) {
		super.handleException(code, errorMsg);
        DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(shipAccountActivity, errorMsg);
	}

	@Override
	public void checkNetConnection(String connectionError) {
		Toast.makeText(shipAccountActivity, connectionError, Toast.LENGTH_LONG).show();
	}
}

package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AccountDetailResponseHandler extends ResponseCallback {

		final AccountDetailActivity hostActivity;

		AccountDetailResponseHandler(AccountDetailActivity aty) {
			super();
			hostActivity = aty;
		}

		@Override
		public void handleResponse(String response) {
			// Logs the whole response body.
			Log.e("账单详情", response);
			// The dialog is dismissed on success and on failure, before any parsing.
			DialogHelper.dissmissProgressDialog();
			try {
				// optJSONObject returns null when "data" is missing or not an object, so
				// bindDetail can get null. Only a body that is not JSON goes to the catch,
				// and then nothing is shown.
				JSONObject jsonObj = new JSONObject(response).optJSONObject("data");
				hostActivity.bindDetail(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void handleException(int type, String msg) {
			super.handleException(type, msg);
			DialogHelper.dissmissProgressDialog();
			ExceptionTips.handlerException(hostActivity, msg);
		}

		@Override
		public void checkNetConnection(String connMsg) {
			Toast.makeText(hostActivity, connMsg, Toast.LENGTH_LONG).show();

		}

	}

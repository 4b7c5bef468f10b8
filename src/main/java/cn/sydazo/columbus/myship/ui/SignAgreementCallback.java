/*
 * Handles the contract submission reply. Success shows the pending-review tip anchored to
 * updateLayout and hides the progress dialog; failure runs the base handling, hides the dialog and
 * shows the server's error message the same way.
 */
package cn.sydazo.columbus.myship.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class SignAgreementCallback extends ResponseCallback {

	final SignAgreementActivity activity;

	SignAgreementCallback(SignAgreementActivity signAgreementActivity) {
		super();
		activity = signAgreementActivity;
	}

	public void handleResponse(String response) {
		ExceptionTips.handlerException(activity, "协议签署成功,请等待审核...",activity.updateLayout);
		DialogHelper.dissmissProgressDialog();
	}

	public void handleException(int errorCode, String errorMsg) {
		super.handleException(errorCode, errorMsg);
		DialogHelper.dissmissProgressDialog();
		ExceptionTips.handlerException(activity, errorMsg,activity.updateLayout);
	}

	public void checkNetConnection(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
}

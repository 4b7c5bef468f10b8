/*
 * Positive-button handler for the cancel-order confirmation: it cancels the order through the
 * activity, then dismisses the activity's cancelDialog.
 */
package cn.sydazo.columbus.order.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(PreOrderInfoActivity preOrderInfoActivity) {
		super();
		this.activity = preOrderInfoActivity;
	}
	
	final PreOrderInfoActivity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelOrder();
		activity.cancelDialog.dismiss();
	}
}

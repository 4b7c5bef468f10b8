/*
 * Closes the share dialog on click without calling any selection callback.
 */
package cn.sydazo.columbus.common.tools;

import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {

	final ShareAlertDialog dialog;

	ShareDialogDismissListener(ShareAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dialog.dismiss();
	}
}

/*
 * noListener is read on each click, so one set on the builder after this listener is made still
 * takes effect; it receives the ShipSelectDialog given here, with BUTTON_NEGATIVE.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框“NO”按钮监听器：有 noListener 时交给它，否则关闭对话框
 */
class NoClickListener implements android.view.View.OnClickListener {
	private final ShipSelectDialog dialog;
	final CustomizeDialogWin.Builder builder;

	NoClickListener(CustomizeDialogWin.Builder builder, ShipSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.noListener != null) {
			builder.noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		} else {
			dialog.dismiss();
		}
	}
}

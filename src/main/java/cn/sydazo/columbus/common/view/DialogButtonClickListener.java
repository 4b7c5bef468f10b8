/*
 * Forwards a click on a view to the builder's yesListener as a BUTTON_POSITIVE press on the given
 * ShipSelectDialog, so a plain view acts as that dialog's positive button.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框返回方法监听器
 */
class DialogButtonClickListener implements android.view.View.OnClickListener {
	private final ShipSelectDialog dialog;
	final CustomizeDialogWin.Builder builder;

	DialogButtonClickListener(CustomizeDialogWin.Builder builder, ShipSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// yesListener is read from the builder at click time, not at construction.
		builder.yesListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

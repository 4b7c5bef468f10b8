package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm view of the picker dialog: hands the dialog to the builder's positive listener.
 */
class ConfirmClickListener implements View.OnClickListener {

	final ShipSelectDialog.ShipSelectBuilder builder;
	private final ShipSelectDialog dialog;

	ConfirmClickListener(ShipSelectDialog.ShipSelectBuilder builder, ShipSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

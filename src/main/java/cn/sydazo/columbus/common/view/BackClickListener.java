package cn.sydazo.columbus.common.view;

import android.view.View;

/**
 * Back text of the ship tag dialog: closes the dialog.
 */
class BackClickListener implements View.OnClickListener {

	final ShipTagTipDialog.Builder builder;

	BackClickListener(ShipTagTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (builder.shipDialog != null) {
			builder.shipDialog.dismiss();
		}
	}
}

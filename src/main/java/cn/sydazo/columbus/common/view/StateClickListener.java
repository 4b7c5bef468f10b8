/*
 * Routes clicks on the ship-state form: submit runs the builder's submit, and back, when a
 * previous dialog is recorded, dismisses this one and reopens that one.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.AddShipStateDialog.AddShipStateBuilder;

class StateClickListener implements View.OnClickListener {
	private final AddShipStateBuilder builder;

	StateClickListener(AddShipStateBuilder addShipStateBuilder) {
		this.builder = addShipStateBuilder;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			if (builder.previousDialog != null) {
				// The showing check skips dismissing a window that is already closed or was never
				// created.
				if (builder.dialog != null && builder.dialog.isShowing()) {
					builder.dialog.dismiss();
				}
				builder.previousDialog.show();
			}
			break;
		case R.id.bt_submit:
			builder.submit();
			break;
		default:
			break;
		}
	}
}

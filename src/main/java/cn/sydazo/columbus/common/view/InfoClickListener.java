/*
 * Routes clicks on the ship-info form to the builder: back dismisses this dialog and reopens the
 * recorded previous one, next runs submit, and the two field ids open the device chooser or the
 * date picker.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.AddShipInfoDialog.AddShipInfoBuilder;

class InfoClickListener implements View.OnClickListener {
	private final AddShipInfoBuilder builder;

	InfoClickListener(AddShipInfoBuilder shipInfoBuilder) {
		this.builder = shipInfoBuilder;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
			// Without a recorded previous dialog, back leaves everything as it is.
			if (builder.previousDialog != null) {
				if (builder.dialog != null && builder.dialog.isShowing()) {
					builder.dialog.dismiss();
				}
				builder.previousDialog.show();
			}
			break;
		case R.id.bt_next:
			builder.submit();
			break;
		case R.id.et_fcsb:
			builder.showSealedDialog();
			break;
		case R.id.et_jzsj:
			builder.showDatePicker();
			break;
		default:
			break;
		}
	}
}

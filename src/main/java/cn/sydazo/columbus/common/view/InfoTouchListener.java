/*
 * Opens the matching chooser or date picker when a ship-info field is touched, acting on
 * finger-down only.
 */
package cn.sydazo.columbus.common.view;

import android.view.MotionEvent;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.AddShipInfoDialog.AddShipInfoBuilder;

class InfoTouchListener implements View.OnTouchListener {
	private final AddShipInfoBuilder builder;

	InfoTouchListener(AddShipInfoBuilder shipInfoBuilder) {
		this.builder = shipInfoBuilder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		// Every non-down event returns true, so moves and the lift never reach the field's own
		// handling; the down itself returns false and does reach it.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		switch (view.getId()) {
		// 船
		case R.id.et_shipLine:
			builder.showShipLineDialog();
			break;
		// 保险
		case R.id.et_insurance:
			builder.showInsuranceDialog();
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
		return handled;
	}
}

/*
 * Stores the formatted date in the builder's launchDate and shows the same text in launchDateEdit.
 */
package cn.sydazo.columbus.common.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the launch date picked in the ship info step as "yyyy-MM-dd".
 */
class ShipLaunchDateListener implements DatePickerDialog.OnDateSetListener {

	final AddShipInfoDialog.AddShipInfoBuilder builder;

	ShipLaunchDateListener(AddShipInfoDialog.AddShipInfoBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker's monthOfYear counts from 0, hence the + 1; %02d pads month and day to two
		// digits.
		builder.launchDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		builder.launchDateEdit.setText(builder.launchDate);
	}
}

package cn.sydazo.columbus.common.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the day the ship is empty: the field shows the day, emptyTime keeps it as
 * "yyyy-MM-dd HH:mm:ss" for computeEndTime.
 */
class StateEmptyTimeListener implements DatePickerDialog.OnDateSetListener {

	final AddShipStateDialog.AddShipStateBuilder builder;

	StateEmptyTimeListener(AddShipStateDialog.AddShipStateBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		String day = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		builder.emptyTime = day + " 00:00:00";
		builder.emptyTimeEdit.setText(day);
	}
}

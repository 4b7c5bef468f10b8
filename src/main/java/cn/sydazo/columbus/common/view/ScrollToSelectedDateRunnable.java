package cn.sydazo.columbus.common.view;

/**
 * A runnable that will ask a {@link CalendarPickerView} to scroll its view such that the
 * selected date is visible.
 */
class ScrollToSelectedDateRunnable implements Runnable {
	final CalendarPickerView pickerView;
	
	ScrollToSelectedDateRunnable(CalendarPickerView pickerView) {
		this.pickerView=pickerView;
	}

	@Override
	public void run() {
		Logger.d("Dimens are fixed: now scroll to the selected date");
		// Meant to run once the picker's size is settled, as the log line states, so the scroll
		// lands on the right rows.
		pickerView.scrollToSelectedDates();
	}
}

package cn.sydazo.columbus.common.view;

import java.util.Date;

/**
 * One day cell of a CalendarPickerView month: its date and how it is shown.
 */
class CalendarCellDescriptor {

	/** Where a cell stands in a selected range; a single selection is NONE. */
	public enum RangeState {
		NONE, FIRST, MIDDLE, LAST
	}

	final Date date;
	final int value;
	final boolean currentMonth;
	final boolean selectable;
	final boolean today;
	boolean selected;
	RangeState rangeState = RangeState.NONE;

	CalendarCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected, boolean today,
			int value) {
		this.date = date;
		this.currentMonth = currentMonth;
		this.selectable = selectable;
		this.selected = selected;
		this.today = today;
		this.value = value;
	}
}

/*
 * A list with one row per month from minDate's month up to maxDate; each row is rebuilt from the
 * month layout plus one week layout per grid week. init sets the range and months and comes first;
 * the FluentInitializer it returns then sets the mode and an optional selected date. Days are
 * compared at midnight and are selectable from minDate up to, but not including, maxDate, and only
 * inside the month shown. A tap on a selectable cell stores it in selectedCal and redraws every
 * month, which is how the selection mark moves.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A scrolling list of months (layout month, one row of layout week per week) between a first day
 * and an end day; tapping a day inside the range selects it.
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		/**
		 * Single selection is the only mode.
		 */
		SINGLE
	}

	private final List<Calendar> months = new ArrayList<Calendar>();
	private final MonthAdapter adapter = new MonthAdapter();
	private Calendar minCal;
	private Calendar maxCal;
	private Calendar selectedCal;
	private SelectionMode selectionMode = SelectionMode.SINGLE;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	/**
	 * Shows the months from minDate (selectable from that day) up to maxDate (not selectable).
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		// Both dates are required and minDate must be strictly earlier, or
		// IllegalArgumentException is thrown. The check uses full times, so two moments on the
		// same day pass but leave no selectable day.
		if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
			throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + " " + maxDate);
		}
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		selectedCal = null;
		months.clear();
		Calendar month = dayOf(minDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Months start on the 1st and are added while they fall before maxDate's midnight: min 15
		// Jan and max 10 Mar give Jan, Feb and Mar, while max 1 Mar gives only Jan and Feb.
		while (month.before(maxCal)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		adapter.notifyDataSetChanged();
		return new FluentInitializer();
	}

	/** Sets the mode and the first selected date after init. */
	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			// A date outside the range is ignored silently, leaving no selection.
			if (date != null && selectionMode == SelectionMode.SINGLE && isSelectable(dayOf(date))) {
				selectedCal = dayOf(date);
				adapter.notifyDataSetChanged();
				// The scroll is posted to run later on the UI thread rather than now.
				post(new ScrollToSelectedDateRunnable(CalendarPickerView.this));
			}
			return this;
		}
	}

	public Date getSelectedDate() {
		return selectedCal == null ? null : selectedCal.getTime();
	}

	/** Scrolls the month of the selected date into view. */
	public void scrollToSelectedDates() {
		if (selectedCal == null) {
			return;
		}
		for (int i = 0; i < months.size(); i++) {
			if (sameMonth(months.get(i), selectedCal)) {
				// Posts a scroll to the matching row; a row's list position equals its index in
				// months.
				post(new ScrollToPositionRunnable(this, i, false));
				return;
			}
		}
	}

	private boolean isSelectable(Calendar day) {
		// minDate is inclusive and maxDate exclusive.
		return !day.before(minCal) && day.before(maxCal);
	}

	private static Calendar dayOf(Date date) {
		// Uses the default time zone; all comparisons here rely on this midnight form.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private static boolean sameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return b != null && sameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
	}

	/** The cells of one month, a week per row, starting on the week's first day. */
	private List<List<CalendarCellDescriptor>> weeksOf(Calendar month) {
		List<List<CalendarCellDescriptor>> weeks = new ArrayList<List<CalendarCellDescriptor>>();
		Calendar today = dayOf(new Date());
		Calendar cal = (Calendar) month.clone();
		// Steps back to the week's first day. A month starting on Wednesday (4) with weeks from
		// Sunday (1) goes back 3 days. A month starting on Sunday with weeks from Monday (2) gives
		// -1, which wraps to 6.
		int offset = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
		cal.add(Calendar.DATE, -(offset < 0 ? offset + 7 : offset));
		// Adds weeks until one ends past the month, up to 6; a 30-day month starting on the week's
		// first day gets 5 rows.
		while (weeks.size() < 6 && (weeks.isEmpty() || sameMonth(cal, month))) {
			List<CalendarCellDescriptor> week = new ArrayList<CalendarCellDescriptor>();
			for (int d = 0; d < 7; d++) {
				boolean currentMonth = sameMonth(cal, month);
				// Cells from neighbouring months fill out the grid but are never selectable.
				week.add(new CalendarCellDescriptor(cal.getTime(), currentMonth, currentMonth && isSelectable(cal),
						sameDay(cal, selectedCal), sameDay(cal, today), cal.get(Calendar.DAY_OF_MONTH)));
				cal.add(Calendar.DATE, 1);
			}
			weeks.add(week);
		}
		return weeks;
	}

	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Every call inflates a fresh month view and ignores convertView, so
			// notifyDataSetChanged rebuilds all cells from the current state.
			View monthView = inflater.inflate(R.layout.month, parent, false);
			Calendar month = months.get(position);
			((TextView) monthView.findViewById(R.id.title)).setText(new SimpleDateFormat(
					getContext().getString(R.string.month_name_format)).format(month.getTime()));
			LinearLayout grid = (LinearLayout) monthView.findViewById(R.id.calendar_grid);
			for (List<CalendarCellDescriptor> week : weeksOf(month)) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.week, grid, false);
				// Binds only as many cells as the week layout has children.
				for (int d = 0; d < week.size() && d < row.getChildCount(); d++) {
					bindCell((CalendarCellView) row.getChildAt(d), week.get(d));
				}
				grid.addView(row);
			}
			return monthView;
		}

		private void bindCell(CalendarCellView cellView, final CalendarCellDescriptor cell) {
			cellView.setText(Integer.toString(cell.value));
			cellView.setCurrentMonth(cell.currentMonth);
			cellView.setSelectable(cell.selectable);
			cellView.setToday(cell.today);
			// weeksOf never sets a range state, so this is always NONE here.
			cellView.setRangeState(cell.rangeState);
			cellView.setSelected(cell.selected);
			// Cells outside the month are disabled, and only selectable cells get a click
			// listener; the others get null.
			cellView.setEnabled(cell.currentMonth);
			cellView.setOnClickListener(cell.selectable ? new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.d("Selected %s", cell.date);
					// Replaces any earlier selection; the whole list is redrawn to move the mark.
					selectedCal = dayOf(cell.date);
					notifyDataSetChanged();
				}
			} : null);
		}
	}
}

/*
 * Builds a fixed grid once in the constructor, a header of week names then six rows of seven
 * TextView cells, and refills it in draw whenever the month, the marked days or the per-day
 * backgrounds change. draw walks 42 consecutive days from the Sunday on or before the 1st, writing
 * each cell's text, colour and background and recording its date in cellDates, which the click
 * listeners read. marks is rebuilt only by setCalendarDate from startDate and endDate, so both
 * setters take effect only after it is called.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Month calendar of CalendarPopupWindow: a week header and six rows of seven days, the days of the
 * months before and after filling the first and last rows. Days from the start date to the end
 * date are marked (only those report clicks to CalendarClickHandler); dates are "yyyy-MM-dd" and
 * months count from 1.
 */
public class KCalendar extends LinearLayout {

	public interface CalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface CalendarDateListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * cells and cellDates share indexes: cellDates[r][c] is the date drawn in cells[r][c],
	 * refreshed on every draw.
	 */
	private final TextView[][] cells = new TextView[6][7];
	private final String[][] cellDates = new String[6][7];
	private int calendarYear;
	private int calendarMonth;
	private Date startDate;
	private Date endDate;
	private final Set<String> marks = new HashSet<String>();
	/**
	 * Per-day background resources; an entry here wins over the marked-day tag in draw.
	 */
	private final Map<String, Integer> dateBackgrounds = new HashMap<String, Integer>();
	private CalendarClickListener clickListener;
	private CalendarDateListener dateListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		for (String name : WEEK_NAMES) {
			header.addView(newCell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(header);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				final int r = row;
				final int c = col;
				cells[row][col] = newCell(context, "");
				cells[row][col].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// cellDates is read at click time, so the date reported is the one
						// currently drawn in that cell, even after a month change.
						if (clickListener != null && marks.contains(cellDates[r][c])) {
							clickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				line.addView(cells[row][col], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line);
		}
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added to match the 1-to-12 months used here;
		// this first draw does not notify dateListener.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private static TextView newCell(Context context, String text) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 12, 0, 12);
		cell.setText(text);
		return cell;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Shows the given month (1 to 12) of the given year. */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		draw();
	}

	public void lastMonth() {
		// January steps back to December of the year before; the listener hears the new year and
		// month only after the redraw.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
		if (dateListener != null) {
			dateListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
		if (dateListener != null) {
			dateListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/** Marks every day from the start date to the end date, both included; none without both. */
	public void setCalendarDate() {
		marks.clear();
		if (startDate != null && endDate != null) {
			// Steps one day at a time from startDate, comparing whole instants with endDate; if
			// startDate is after endDate, nothing is marked.
			Calendar day = Calendar.getInstance();
			day.setTime(startDate);
			Calendar last = Calendar.getInstance();
			last.setTime(endDate);
			while (!day.after(last)) {
				marks.add(format(day));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		draw();
	}

	public boolean hasMarked(String date) {
		return marks.contains(date);
	}

	public void setDateBackground(String date, int resId) {
		dateBackgrounds.put(date, resId);
		draw();
	}

	public void removeAllBgColor() {
		dateBackgrounds.clear();
		draw();
	}

	public void setOnCalendarClickListener(CalendarClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnCalendarDateChangedListener(CalendarDateListener listener) {
		this.dateListener = listener;
	}

	private static String format(Calendar day) {
		// Locale.US keeps ASCII digits; %02d pads, so month index 0 gives "01" and day 5 gives
		// "05", the form marks and dateBackgrounds keys must use.
		return String.format(Locale.US, "%d-%02d-%02d", day.get(Calendar.YEAR),
				day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	private void draw() {
		Calendar day = Calendar.getInstance();
		// clear drops the time of day and leftover fields before the first of the month is set.
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this backs up to the Sunday
		// that starts the first row: a 1st on a Wednesday (4) moves back 3 days. Six rows of seven
		// cover 31 days plus at most 6 leading days.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				String date = format(day);
				TextView cell = cells[row][col];
				cellDates[row][col] = date;
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				boolean inMonth = day.get(Calendar.MONTH) + 1 == calendarMonth;
				// Text colour depends only on marks, so a marked day from a neighbouring month is
				// dark too; the tag background below also needs the day to be in the shown month.
				cell.setTextColor(Color.parseColor(marks.contains(date) ? "#333333" : "#bbbbbb"));
				if (dateBackgrounds.containsKey(date)) {
					cell.setBackgroundResource(dateBackgrounds.get(date));
				} else if (marks.contains(date) && inMonth) {
					cell.setBackgroundResource(R.drawable.calendar_bg_tag);
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}
}

/*
 * Reacts to a tap on a calendar day. Only dates the calendar reports as marked are handled: the
 * date string goes to the caller's callback, and then the calendar either moves one month or
 * highlights the tapped day and stores it as the popup's selectedDate.
 */
package cn.sydazo.columbus.common.view;

import cn.sydazo.columbus.R;

/* 日历控件的CalendarClick事件  **/
class CalendarClickHandler implements KCalendar.CalendarClickListener{
	final CalendarPopupWindow owner;
	private final KCalendar calendar;
	private final CalendarPopupWindow.DateCallback callback;
	
	CalendarClickHandler(CalendarPopupWindow owner, KCalendar calendar, CalendarPopupWindow.DateCallback callback){
		this.owner=owner;
		this.calendar=calendar;
		this.callback=callback;
	}
	
	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		if (calendar.hasMarked(dateFormat)) {
			this.callback. handle(dateFormat);
			// Takes the text between the first and last hyphen, so a string of the form
			// year-03-day yields month 3.
			int month = Integer.parseInt(dateFormat.substring( dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
			// The -11 test covers the year wrap: showing month 1 and tapping a day of month 12
			// gives 1 - 12 = -11, which counts as the previous month.
			if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
				// 跳到上一月
				calendar.lastMonth();
			} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
				// 跳到下一月
				calendar.nextMonth();
			} else {
				// Clears every highlight first, so only one day stays focused.
				calendar.removeAllBgColor();
				calendar.setDateBackground(dateFormat,R.drawable.calendar_date_focused);
				owner.selectedDate =dateFormat;
			}
		}
	}
}

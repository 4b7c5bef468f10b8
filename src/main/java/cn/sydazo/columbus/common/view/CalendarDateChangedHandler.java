/*
 * Keeps the month title in step with the calendar: each change of the shown month rewrites it as
 * year, 年, month, 月.
 */
package cn.sydazo.columbus.common.view;

import android.widget.TextView;

/* 日历控件的CalendarDateChanged事件   **/
class CalendarDateChangedHandler implements KCalendar.CalendarDateListener{
	
	final CalendarPopupWindow owner;
	private final TextView monthText;
	
	
	CalendarDateChangedHandler(CalendarPopupWindow owner,TextView monthText){
		this.owner=owner;
		this.monthText=monthText;
	}
	

	@Override
	public void onCalendarDateChanged(int year, int month) {
		monthText.setText(year + "年" + month + "月");
	}

}

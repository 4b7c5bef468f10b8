/*
 * Moves the calendar shown in the popup back one month on each click of the previous-month area.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

class LastMonthClickListener implements View.OnClickListener {
	
	final CalendarPopupWindow owner;
	private final KCalendar calendar;
	
	LastMonthClickListener(CalendarPopupWindow owner,KCalendar calendar){
		this.owner=owner;
		this.calendar=calendar;
	}
	
	@Override
	public void onClick(View arg0) {
		calendar.lastMonth();
	}
}

/*
 * Moves the calendar shown in the popup forward one month on each click of the next-month area.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {
	final CalendarPopupWindow owner;
	private final KCalendar calendar;
	
	NextMonthClickListener(CalendarPopupWindow owner,KCalendar calendar){
		this.owner=owner;
		this.calendar=calendar;
	}
	
	@Override
	public void onClick(View arg0) {
		calendar.nextMonth();
	}
}

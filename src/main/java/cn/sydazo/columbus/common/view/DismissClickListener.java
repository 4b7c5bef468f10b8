/*
 * Closes the calendar popup on a click of the confirm button and does nothing else with the chosen
 * date.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

/* 关闭事件  **/
class DismissClickListener implements View.OnClickListener{
	
	final CalendarPopupWindow owner;
	
	DismissClickListener(CalendarPopupWindow owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.dismiss();
	}
}

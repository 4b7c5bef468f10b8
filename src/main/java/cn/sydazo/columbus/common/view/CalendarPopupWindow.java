/*
 * Builds a non-focusable popup around a KCalendar that is limited to a start and an end date. It
 * wires the calendar's day taps, its month changes, the previous and next arrows and the confirm
 * button to small listener classes in this package, then shows itself centred over the anchor
 * view. Those listeners reach the popup through their owner field. The click handler writes the
 * chosen date string back into selectedDate.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import java.util.Date;

/* 自定义PopupWindow的日历控件
 *
 */
public class CalendarPopupWindow extends PopupWindow {
	private View anchorView;
	/**
	 * The last marked day the user picked, in the hyphenated form the calendar reports.
	 * CalendarClickHandler writes it.
	 */
	String selectedDate;

	public interface DateCallback{
		public void handle(String date);
	}

	public CalendarPopupWindow(Context context, View anchorView,Date startDate, Date endDate, DateCallback callback) {
		this.anchorView = anchorView;
		View view = View.inflate(context, R.layout.dialog_calendar, null);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view  .findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim. push_bottom_in_1));


		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		// A PopupWindow only dismisses on outside touches when it has a background, hence the
		// empty drawable together with setOutsideTouchable.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setContentView(view);
		update();

		final TextView monthText = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
		Button enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);

		// 显示当前年月及所选中的日期
		monthText.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if(selectedDate != null){
			int year = Integer.parseInt(selectedDate.substring(0,selectedDate.indexOf("-")));
			int month = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-")+ 1, selectedDate.lastIndexOf("-")));
			monthText.setText(year + "年" + month + "月");
			calendar.showCalendar(year, month);
			calendar.setDateBackground(selectedDate,R.drawable.calendar_date_focused);
		}
		
		calendar.setStartDate(startDate);
		calendar.setEndDate(endDate);
		calendar.setCalendarDate();
		// Each listener gets this popup as its owner. The click handler also gets the caller's
		// callback, which it calls only for marked dates.
		calendar.setOnCalendarClickListener(new CalendarClickHandler(this,calendar,callback));
		calendar.setOnCalendarDateChangedListener(new CalendarDateChangedHandler(this,monthText));
		// 监听点击的上一月和下一月
		RelativeLayout lastMonth = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
		lastMonth .setOnClickListener(new LastMonthClickListener(this,calendar));
		RelativeLayout nextMonth = (RelativeLayout) view .findViewById(R.id.popupwindow_calendar_next_month);
		nextMonth.setOnClickListener(new NextMonthClickListener(this,calendar));
		// 监听关闭本界面
		enter.setOnClickListener(new DismissClickListener(this));
	}

	public void show() {
		// Centres the popup in the anchor view's window with no offset.
		showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

}

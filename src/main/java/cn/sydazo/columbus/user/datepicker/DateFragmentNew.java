/*
 * Shows a year, month and day wheel picker inside a fragment. It reports the choice through a
 * local broadcast with action "cn.sydazo.supplu_date" and a "date" extra. The wheels start on the
 * "delivery_date" argument, or on today when that argument is missing or empty. The all button
 * broadcasts "全部". The query button broadcasts the picked date as yyyy-MM-dd, but a date earlier
 * than now that is not today only shows an error tip and nothing is sent. Wheel indexes are
 * offsets: the year index is the year minus 1970, and the month and day indexes are the value
 * minus one.
 */
package cn.sydazo.columbus.user.datepicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFragmentNew extends Fragment implements OnClickListener {

	private LinearLayout wheelContainer;
	private RelativeLayout titleLayout;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private Button queryButton;
	private ImageView allImage;
	/**
	 * Stored in onCreateView because createWheelPicker inflates the wheel layout with it, so it
	 * must be set before that call.
	 */
	private LayoutInflater inflater = null;

	/**
	 * These values stay in place if the argument date fails to parse. initMonth is zero-based,
	 * like Calendar.MONTH.
	 */
	private int initYear = 0;
	private int initMonth = 0;
	private int initDay = 1;

	private String selectedDate = null;

	WheelScrollListener scrollListener = new FragmentScrollListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.slide_up_down_date_fragment, null);
		wheelContainer = (LinearLayout) view.findViewById(R.id.ll);
		queryButton = (Button) view.findViewById(R.id.date_query);
		allImage = (ImageView) view.findViewById(R.id.iv_all);
		wheelContainer.addView(createWheelPicker());
		// 全部、查询按钮点击事件
		queryButton.setOnClickListener(this);
		allImage.setOnClickListener(this);
		return view;
	}

	/**
	 * 从参数中获取初始化时间
	 */
	private void initDefaultDate() {
		// getArguments() must return a bundle, so the fragment needs arguments even when no date
		// is given.
		String defaultDate = getArguments().getString("delivery_date");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date initFormatDate = null;
		try {
			if (defaultDate == null || defaultDate.equals("")) {
				initFormatDate = new Date();
			} else {
				initFormatDate = simpleDateFormat.parse(defaultDate);
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(initFormatDate);
			// 从cal中获取年月日
			initYear = cal.get(Calendar.YEAR);
			initMonth = cal.get(Calendar.MONTH);
			initDay = cal.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all:
			returnDate(1);
			break;
		case R.id.date_query:
			returnDate(2);
			break;
		default:
			break;
		}
	}

	public void returnDate(int type) {
		// Month and day are zero-padded. For example, year item 55, month item 2 and day item 8
		// give "2025-03-09", so the string has ten characters.
		selectedDate = (yearWheel.getCurrentItem() + 1970)
				+ "-"
				+ ((monthWheel.getCurrentItem() + 1) < 10 ? "0"
						+ (monthWheel.getCurrentItem() + 1)
						: (monthWheel.getCurrentItem() + 1))
				+ "-"
				+ ((dayWheel.getCurrentItem() + 1) < 10 ? "0"
						+ (dayWheel.getCurrentItem() + 1)
						: (dayWheel.getCurrentItem() + 1));
		Intent intent = new Intent();
		SimpleDateFormat timef = new SimpleDateFormat("yyyy-MM-dd");
		String lastDate = "";
		if (type == 1) {
			lastDate = "全部";
		} else {
			if (selectedDate != null && selectedDate.length() >= 10) {
				Date current = new Date();
				try {
					Date selected = timef.parse(selectedDate);
					lastDate = selectedDate;
					// A date picked for today parses to midnight, which is earlier than now. This
					// same-day check is what lets today through instead of having it rejected by
					// the time comparison below.
					if (selected.getDate() == current.getDate() && selected.getMonth() == current.getMonth() && selected.getYear() == current.getYear()) {

					} else {
						if (selected.getTime() < current.getTime()) {
							// Returns before the broadcast, so a past date sends nothing.
							ExceptionTips.handlerException(getActivity(), "发货时间不能小于当前时间", queryButton);
							return;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else
			{
				lastDate = "全部";
			}
		}
		intent.setAction("cn.sydazo.supplu_date");
		intent.putExtra("date", lastDate);
		// LocalBroadcastManager delivers only to receivers registered in this app's process.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	private View createWheelPicker() {
		initDefaultDate();
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int year = initYear;
		// 因为返回的月份是从0开始的所以将参数月份加一
		int month = initMonth + 1;
		int day = initDay;

		View layout = inflater.inflate(R.layout.wheel_date_picker, null);

		yearWheel = (WheelView) layout.findViewById(R.id.year);
		yearWheel.setTEXT_SIZE(35);
		// Years run from 1970 to twelve years past the current one. Because the wheel is cyclic,
		// scrolling past the last year wraps to 1970.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				1970, curYear + 12);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setLabel("年");
		yearWheel.setCyclic(true);
		yearWheel.addScrollingListener(scrollListener);

		monthWheel = (WheelView) layout.findViewById(R.id.month);
		monthWheel.setTEXT_SIZE(35);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12, "%02d");
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrollListener);

		dayWheel = (WheelView) layout.findViewById(R.id.day);
		dayWheel.setTEXT_SIZE(35);
		// Builds the day wheel for the initial year and month before setCurrentItem, so the
		// starting day index falls inside that month's length.
		updateDayAdapter(year, month);
		// day 从1开始
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);

		// 设置初始化值
		yearWheel.setCurrentItem(year - 1970);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
		dayWheel.addScrollingListener(scrollListener);

		return layout;
	}

	/**
	 * 根据月份来更新日
	 */
	final void updateDayAdapter(int year, int month) {
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1,
				getDaysInMonth(year, month), "%02d");
		dayWheel.setAdapter(numericWheelAdapter3);
	}

	/**
	 * 获取当前月的天数
	 */
	private int getDaysInMonth(int year, int month) {
		boolean isLeapYear = false;
		// Any year divisible by 4 counts as leap. For example, 2024 gives February 29 days and
		// 2023 gives 28.
		switch (year % 4) {
		case 0:
			isLeapYear = true;
			break;
		default:
			isLeapYear = false;
			break;
		}

		// Months outside 1 to 12 keep this default of 30 days.
		int daysInMonth = 30;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 2:
			daysInMonth = isLeapYear ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		}

		return daysInMonth;
	}
}

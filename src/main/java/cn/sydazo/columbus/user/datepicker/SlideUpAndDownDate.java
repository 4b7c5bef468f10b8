/*
 * Activity version of the wheel date picker. It starts on the "oldTime" extra, or on today when
 * that extra is missing or empty. On query it returns the picked date as yyyy-MM-dd in a "date"
 * extra and then finishes. The result code is the "type" extra the caller sent, or 0 if there was
 * none. Unlike the fragment picker, it does not compare the date with today. The back area
 * finishes without setting a result.
 */
package cn.sydazo.columbus.user.datepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SlideUpAndDownDate extends Activity implements OnClickListener {

	private RelativeLayout backLayout;
	private LinearLayout wheelContainer;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private Button queryButton;
	private LayoutInflater inflater = null;

	private int initYear = 0;
	private int initMonth = 0;
	private int initDay = 1;

	private String selectedDate = null;
	/**
	 * Read from the "type" extra and passed to setResult as the result code.
	 */
	private int resultType = 0;

	WheelScrollListener scrollListener = new ActivityScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_up_down_date);
		// Makes the status bar translucent, so the layout can draw behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// 初始化成员变量
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		wheelContainer = (LinearLayout) findViewById(R.id.ll);
		queryButton = (Button) findViewById(R.id.date_query);
		// createWheelPicker inflates with the inflater fetched above, so that assignment has to
		// come first.
		wheelContainer.addView(createWheelPicker());
		// 返回、查询按钮点击事件
		backLayout.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	/**
	 * 从Intent中获取初始化时间
	 */
	private void initDateFromIntent() {

		String oldTime = getIntent().getStringExtra("oldTime");
		resultType = getIntent().getIntExtra("type", 0);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date initFormatDate = null;
		try {
			if (oldTime == null || oldTime.equals("")) {
				initFormatDate = new Date();
			} else {
				initFormatDate = simpleDateFormat.parse(oldTime);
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
		case R.id.rl_back:
			finish();
			break;
		case R.id.date_query:
			// Uses the same zero-padded format as the fragment. For example, year item 54, month
			// item 11 and day item 0 give "2024-12-01".
			selectedDate = (yearWheel.getCurrentItem() + 1970) + "-" + ((monthWheel.getCurrentItem() + 1) < 10 ? "0" + (monthWheel.getCurrentItem() + 1) : (monthWheel.getCurrentItem() + 1)) + "-" + ((dayWheel.getCurrentItem() + 1) < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : (dayWheel.getCurrentItem() + 1));
			Intent intent = new Intent();
			intent.putExtra("date", selectedDate);
			// The result code is resultType rather than RESULT_OK, so the caller gets back
			// whatever code it sent.
			setResult(resultType, intent);
			finish();
			break;
		}
	}

	/**
	 * 创建日期选择器
	 */
	private View createWheelPicker() {
		initDateFromIntent();
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int year = initYear;
		// 因为返回的月份是从0开始的所以将参数月份加一
		int month = initMonth + 1;
		int day = initDay;

		View layout = inflater.inflate(R.layout.wheel_date_picker, null);

		yearWheel = (WheelView) layout.findViewById(R.id.year);
		// Year index 0 is 1970. The range ends twelve years past the current year and wraps
		// because the wheel is cyclic.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1970, curYear + 12);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setLabel("年");
		yearWheel.setCyclic(true);
		yearWheel.addScrollingListener(scrollListener);

		monthWheel = (WheelView) layout.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(scrollListener);

		dayWheel = (WheelView) layout.findViewById(R.id.day);
		// The day count comes from the initial year and month. For example, 2024 and 2 give 29
		// items.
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
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, getDaysInMonth(year, month), "%02d");
		dayWheel.setAdapter(numericWheelAdapter3);
	}

	/**
	 * 获取当前月的天数
	 */
	private int getDaysInMonth(int year, int month) {
		boolean isLeapYear = false;
		// Every year divisible by 4 is treated as leap. month is 1-based, and values outside 1 to
		// 12 give 30 days.
		switch (year % 4) {
		case 0:
			isLeapYear = true;
			break;
		default:
			isLeapYear = false;
			break;
		}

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

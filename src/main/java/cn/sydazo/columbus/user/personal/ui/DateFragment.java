/*
 * Shows a single-selection calendar from one year before to one year after today. It preselects
 * the "delivery_date" argument when that holds a usable yyyy-MM-dd value, and today otherwise. The
 * query button and the all-dates image both end in returnDate, which sends the choice as a local
 * broadcast with action "cn.sydazo.supplu_date" and a "date" extra. That extra holds either the
 * formatted day or the fixed all-dates label. A day earlier than today is refused with a toast,
 * and nothing is sent.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.view.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFragment extends Fragment implements View.OnClickListener{
	private Button date_query;
	private CalendarPickerView calendarView;
	private ImageView iv_all;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.date_fragment, null);
		date_query = (Button) view.findViewById(R.id.date_query);
		calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
		iv_all = (ImageView)view.findViewById(R.id.iv_all);
		date_query.setOnClickListener(this);
		iv_all.setOnClickListener(this);
		// Runs only after the views are found, because initCalendar configures calendarView.
		initCalendar();
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private void initCalendar() {
		Bundle bundle = getArguments();
		String date = bundle.getString("delivery_date", null);
		SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
		// Both bounds come from the current moment: if today is day D of year Y, the picker runs
		// from D in Y-1 to D in Y+1.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// Strings of five characters or fewer count as absent. A longer string that fails to parse
		// leaves in_date at the current moment, so today is preselected either way.
		if (date != null && date.length() > 5) {
			Date in_date = new Date();
			try {
				in_date = format_date.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendarView
			.init(lastYear.getTime(),nextYear.getTime())
			.inMode(CalendarPickerView.SelectionMode.SINGLE)
			.withSelectedDate(in_date);
		} else {
			calendarView
			.init(lastYear.getTime(),nextYear.getTime())
			.inMode(CalendarPickerView.SelectionMode.SINGLE)
			.withSelectedDate(new Date());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_query:
			returnDate(2);
			break;
		case R.id.iv_all:
			//跳转到所有时间
			returnDate(1);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 参数 1 为 全部
	 * 参数 2 为 指定日期
	 * @param flag
	 */
	public void returnDate(int flag){
		// Flag 1 sends the all-dates label; any other value validates and formats the calendar
		// selection.
		String date = "";
		if(flag==1){
			date="全部";
		}else{
			Date date_in = calendarView.getSelectedDate();
			Date now_date = new Date();
			SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
			date = format_date.format(date_in);
			// Refuses only days before today. A selection on today's calendar day passes even if
			// its time is earlier, because the time comparison is reached only when day, month or
			// year differ. A future day differs but has a later time, so it passes too.
			if((date_in.getDate()!=now_date.getDate()
					||date_in.getMonth()!=now_date.getMonth()
					||date_in.getYear()!=now_date.getYear())
					&&date_in.getTime()<now_date.getTime()){
					Toast.makeText(getActivity(), "发货时间不能小于当前时间", Toast.LENGTH_SHORT).show();
					return;
			}
		}
		Intent intent = new Intent();
		intent.setAction("cn.sydazo.supplu_date");
		intent.putExtra("date", date);
		// The broadcast is local, so only receivers registered in this app's process for this
		// action get the date.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
}

/*
 * Lets the user pick one end date from a calendar and hands it back to the caller that started
 * this activity.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.view.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 空船申请 - 调整线路 - 结束装载日期选择
 */
public class UpdateShipsEndTime extends BaseActivity {
    private CalendarPickerView calendarPicker;
    private Button dateQuery;
    private ImageView allIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.date_fragment);
        super.onCreate(savedInstanceState);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        // Single selection limited to the span from one year back to one year ahead, with today
        // preselected.
        calendarPicker.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    protected void initViews() {
        dateQuery = (Button) findViewById(R.id.date_query);
        calendarPicker = (CalendarPickerView) findViewById(R.id.calendar_view);
        allIcon = (ImageView) findViewById(R.id.iv_all);
    }

    @Override
    protected void initData() {
        // Hides the all-dates icon that the date_fragment layout includes.
        allIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        dateQuery.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.date_query:
                Intent intent = new Intent();
                Date selectdDate = calendarPicker.getSelectedDate();
                // The day is formatted without a time; UpdateAirLine appends 23:59:59 to it on
                // submit.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                intent.putExtra("time", simpleDateFormat.format(selectdDate));
                // Code 3 and the "time" extra are what UpdateAirLine's onActivityResult matches
                // for the end date.
                setResult(3, intent);
                finish();
                break;

            default:
                break;
        }
    }
}

/*
 * Lets the user pick one start loading date from a calendar and hands it back to the caller that
 * started this activity.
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
 * 空船申请 - 开始装载日期选择
 */
public class UpdateShipsStartTime extends BaseActivity implements View.OnClickListener {
    private CalendarPickerView calendarPicker;
    private Button dateQuery;
    private ImageView allIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.date_fragment);
        super.onCreate(savedInstanceState);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 3); //添加3年

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -40);
        // Single selection from forty years back to three years ahead, with today preselected;
        // UpdateAirLine's checkDates still refuses a start before today.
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
        // Same layout as the end-date picker, with the icon hidden the same way.
        allIcon.setVisibility(View.GONE);  // 隐藏“全部”图标
    }

    @Override
    protected void initListeners() {
        dateQuery.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.date_query: // 装载日期
                Intent intent = new Intent();
                Date selectdDate = calendarPicker.getSelectedDate();
                // No time part; UpdateAirLine appends 00:00:00 to it on submit.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                intent.putExtra("date", simpleDateFormat.format(selectdDate));
                // Code 2 and the "date" extra select the start-date branch of UpdateAirLine's
                // onActivityResult.
                setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
    }
}

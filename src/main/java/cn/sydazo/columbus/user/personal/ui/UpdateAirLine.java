/*
 * Lets the user set the route of an empty ship for the ship id passed in the launch intent:
 * origin, destination, start and end loading dates, an optional expected fee and a note. Each
 * field opens its own picker activity with startActivityForResult, and onActivityResult writes the
 * returned text into the matching view. On save, submit runs validate first and maps the place
 * names back to ids through the cached location table. It then widens the two dates to whole days
 * and posts the JSON with the user token. With param set to IMMEDIATELY, today is pre-filled as
 * the start date.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空船申请 - 调整线路
 */
public class UpdateAirLine extends BaseActivity {
    private RelativeLayout updateAirLineBack;
    private UpdateShips item;
    private ApiRequester mClient;
    private Button save;
    private TextView chufadi, mudidi, src, dest;
    private EditText note, hopeFee;
    public static final int REQUEST_CODE_START = 1;
    private Intent startLandIntent, destIntent, startTimeIntent, timeIntent;
    private TextView airlineName;
    private String shipId;
    private String shipName;
    private List<UpdateShips> shipList;
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.update_airline);
        // The extras are stored before super.onCreate; initData reads shipName and param.
        if (getIntent() != null) {
            shipId = getIntent().getStringExtra("shipid");
            shipName = getIntent().getStringExtra("shipname");
            param = getIntent().getStringExtra("param");
        }
        super.onCreate(savedInstanceState);
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        updateAirLineBack = (RelativeLayout) findViewById(R.id.update_line_back);
        airlineName = (TextView) findViewById(R.id.airline_ship_name);
        note = (EditText) findViewById(R.id.note);
        save = (Button) findViewById(R.id.save);
        hopeFee = (EditText) findViewById(R.id.hope_fee);

        src = (TextView) findViewById(R.id.ed_src);  // 开始装载时间
        dest = (TextView) findViewById(R.id.ed_dest);// 结束装载时间
        chufadi = (TextView) findViewById(R.id.chufadi);
        mudidi = (TextView) findViewById(R.id.mudidi);
    }

    @Override
    protected void initData() {
        mClient = ApiRequester.newInstance(this);
        UserPrefs.newInstance(this);
        airlineName.setText(shipName);

        if (param != null && param.equals("IMMEDIATELY")) {
            // 自动把今天填为开始装载时间，提交时再拼上00:00:00 & 23:59:59
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            // Uses the same yyyy-MM-dd form that UpdateShipsStartTime returns, so checkDates can
            // parse it like a picked date.
            Date date = Calendar.getInstance().getTime();
            String time = simpleDateFormat.format(date).toString();
            src.setText(time);
        }
    }

    @Override
    protected void initListeners() {
        updateAirLineBack.setOnClickListener(this);
        save.setOnClickListener(this);
        note.setOnClickListener(this);
        mudidi.setOnClickListener(this);
        chufadi.setOnClickListener(this);
        src.setOnClickListener(this);
        dest.setOnClickListener(this);
        hopeFee.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.update_line_back:
                finish();
                break;
            case R.id.chufadi:
                // Request codes 0 to 3 are passed, but onActivityResult branches on the result
                // code each picker sets.
                startLandIntent = new Intent(this, StartLand.class);
                startActivityForResult(startLandIntent, 0);
                break;
            case R.id.mudidi:
                destIntent = new Intent(this, Destination.class);
                startActivityForResult(destIntent, 1);
                break;
            case R.id.ed_src: // 提货时间
                startTimeIntent = new Intent();
                startTimeIntent.setClass(this, UpdateShipsStartTime.class);
                startActivityForResult(startTimeIntent, 2);

                break;
            case R.id.ed_dest: // 截止时间
                timeIntent = new Intent();
                timeIntent.setClass(this, UpdateShipsEndTime.class);
                startActivityForResult(timeIntent, 3);
                break;
            case R.id.save:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Example: UpdateShipsStartTime returns code 2 with a "date" extra and
            // UpdateShipsEndTime returns code 3 with a "time" extra, each a yyyy-MM-dd string
            // shown as is. A null data intent changes nothing.
            switch (resultCode) {
                case 0: // 出发地
                    String origins = data.getStringExtra("origin");
                    chufadi.setText(origins);
                    break;

                case 1: // 目的地
                    String dests = data.getStringExtra("destination");
                    mudidi.setText(dests);
                    break;

                case 2: // 装载日期
                    String src = data.getStringExtra("date");
                    this.src.setText(src);
                    break;

                case 3: // 截至日期
                    String dest = data.getStringExtra("time");
                    this.dest.setText(dest);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传数据
     */
    private void submit() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject json = new JSONObject();
        try {
            // Stops at the first failing check, which has already shown its toast.
            if (!validate(true)) {
                return;
            }
            // shipId arrives as text in the launch extra and is sent as an integer.
            json.put("sid", Integer.parseInt(shipId));
            // Place names are mapped back to ids; a name not in the cache is sent as -1.
            json.put("src", getLocationId(chufadi.getText().toString()));
            json.put("dest", getLocationId(mudidi.getText().toString()));

            // Dates are widened to whole days: a start and end on the same day cover midnight
            // through 23:59:59 of that day.
            json.put("btime", src.getText().toString() + " 00:00:00");
            json.put("etime", dest.getText().toString() + " 23:59:59");

            if (hopeFee.getText() != null && hopeFee.getText().toString().length() > 0) {
                // Text that is not a number shows a toast and nothing is sent. "1500" is sent as 1500.0.
                float fee;
                try {
                    fee = Float.parseFloat(hopeFee.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.TextToast(this, "请输入正确的期望运费", 5000);
                    return;
                }
                json.put("fee", fee);
            }
            // The note is sent only when it is not empty.
            if (note.getText() != null && note.getText().toString().length() > 0) {
                json.put("note", note.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when validation and fee parsing passed; a JSONException above is logged and
        // the request is still sent.
        DialogHelper.showProgressDialog(this, "提交处理中...");
        mClient.RequestNetwork("/api/v1/business/shipd", json, headers,
                new AddShipCallback(this));
    }

    /**
     * 根据地名查询id值
     */
    private int getLocationId(String city) {
        // Exact name match against the cached locations; returns -1 when none matches.
        for (LocationEntity location : CommonConfigCache.getLocationEntity(this)) {
            if (city.equals(String.valueOf(location.getName()))) {
                return location.getSid();
            }
        }
        return -1;
    }

    private boolean validate(boolean error) {
        // Checks run in order and short-circuit, so only the first missing or wrong field gets a
        // toast. Each check shows its toast only when error is true, and submit calls this with
        // true.
        if (error && checkOriginPresent(error) && checkDestinationPresent(error)
                && checkStartDatePresent(error) && checkEndDatePresent(error)
                && checkDates(error)) {
            return true;
        }
        return false;
    }

    /**
     * 比较起止日期是否正确
     */
    private boolean checkDates(boolean error) {
        // Both dates are parsed as yyyy-MM-dd, the form the date pickers and initData write.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String src = this.src.getText().toString();
        String dest = this.dest.getText().toString();
        try {
            Date now = sdf.parse(src);
            Date current = new Date();
            // Identical strings skip the order check; otherwise a start after the end is refused.
            if (!src.equals(dest)) {
                long start = now.getTime();
                long end = sdf.parse(dest).getTime();
                if (start > end) {
                    ToastUtils.TextToast(this, "起始日期不能大于截止日期", 5000);
                    return false;
                }
            }
            // Today passes even though its midnight is earlier than now, because the string equals
            // today's formatted date; any earlier day fails. If either date can't be parsed, the
            // catch below logs it and the method returns true.
            if (!src.equals(sdf.format(current)) && now.getTime() < current.getTime()) {
                ToastUtils.TextToast(this, "起始日期不能小于当前日期", 5000);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean checkOriginPresent(boolean error) {
        // present is true when the text is empty, so the method returns true only when an origin
        // is shown.
        boolean present = StringUtils.isEmpty(chufadi.getText().toString());
        if (present && error) {
            ToastUtils.TextToast(this, "请选择出发地", 5000);
        }
        return !present;
    }

    private boolean checkDestinationPresent(boolean error) {
        // Same pattern as checkOriginPresent, for the destination.
        boolean present = StringUtils.isEmpty(mudidi.getText().toString());
        if (present && error) {
            ToastUtils.TextToast(this, "请选择目的地", 5000);
        }
        return !present;
    }

    private boolean checkStartDatePresent(boolean error) {
        // Same pattern, for the start date.
        boolean present = StringUtils.isEmpty(src.getText().toString());
        if (present && error) {
            ToastUtils.TextToast(this, "请选择空船开始时间", 5000);
        }
        return !present;
    }

    private boolean checkEndDatePresent(boolean error) {
        // Same pattern, for the end date.
        boolean present = StringUtils.isEmpty(dest.getText().toString());
        if (present && error) {
            ToastUtils.TextToast(this, "请选择空船结束时间", 5000);
        }
        return !present;
    }
}

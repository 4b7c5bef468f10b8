/*
 * Lets the user pick an origin city from a grid and returns it to the caller. Location entities
 * from CommonConfigCache are split into list_one (level "1") and shengcity (level "2"), and
 * list_one is shown first. selectStep picks the adapter: 0 for list_one, -1 and 1 for subcity with
 * highlight and checked adapters. Each adapter and LocationItemClickListener receive this
 * activity. The confirm button returns the origin_cs text under "origin" and finishes, while
 * tapping origin_sf or its line runs clean to go back to the province list.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class StartLand extends BaseActivity {
    TextView origin_type;
    TextView origin_sf;
    TextView origin_cs;
    Button supply_sourse;
    private RelativeLayout iv_goBack;
    TextView origin_sf_line;
    private GridView origin_list;
    List<LocationEntity> list_one;
    List<LocationEntity> shengcity;
    List<LocationEntity> subcity;
    /**
     * 0 shows list_one; -1 and 1 show subcity through different adapters.
     */
    int selectStep = 0;
    String origin_name;
    private LinearLayout ll_title;
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.origin_fragment);
        // setView needs the fields that initViews assigns, so it must run after them.
        super.onCreate(savedInstanceState);
        // Translucent status bar, so the layout draws under the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setView();
        AppActivityManager.instance().onCreate(this);
    }

    @Override
    protected void initViews() {
        origin_type = (TextView) findViewById(R.id.origin_type);
        origin_list = (GridView) findViewById(R.id.origin_list);
        origin_sf = (TextView) findViewById(R.id.origin_sf);
        origin_sf_line = (TextView) findViewById(R.id.origin_sf_line);
        origin_cs = (TextView) findViewById(R.id.origin_cs);
        supply_sourse = (Button) findViewById(R.id.supply_sourse);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_goBack = (RelativeLayout) findViewById(R.id.iv_goBack);
        iv_goBack.setVisibility(View.VISIBLE);
        ll_title.setVisibility(View.VISIBLE);
    }

    private void setView() {
        // Starts in the province step: the button and city labels are hidden, and the button text
        // is set to "确定" for later.
        supply_sourse.setVisibility(View.GONE);
        origin_cs.setVisibility(View.GONE);
        origin_sf.setVisibility(View.GONE);
        supply_sourse.setText("确定");
        loadProvinces();
        // selectStep is still 0 here, so setAdapter needs only list_one; subcity is created just
        // after, before the item listener that could use it is attached.
        setAdapter();
        subcity = new ArrayList<LocationEntity>();
        origin_list.setOnItemClickListener(new LocationItemClickListener(this));
        origin_sf.setOnClickListener(this);
    }

    /**
     * Rebuilds list_one and shengcity from the cache on every call, so repeated calls do not
     * duplicate entries.
     */
    public void loadProvinces() {
        List<LocationEntity> all_data = CommonConfigCache.getLocationEntity(this);
        list_one = new ArrayList<LocationEntity>();
        shengcity = new ArrayList<LocationEntity>();
        for (LocationEntity ld : all_data) {
            if (ld.getLevel().equals("1")) {
                list_one.add(ld);
            } else if (ld.getLevel().equals("2")) {
                shengcity.add(ld);
            }
        }
    }

    public void setAdapter() {
        // Any other selectStep value or a null list leaves the current adapter in place.
        switch (selectStep) {
            case -1:
                if (subcity != null) {
                    origin_list.setAdapter(new LocationHighlightAdapter(this,
                            this, subcity, R.layout.origin_name_item));
                }
                break;
            case 0:
                if (list_one != null) {
                    origin_list.setAdapter(new LocationAdapter(this, this,
                            list_one, R.layout.origin_name_item));
                }
                break;
            case 1:
                if (subcity != null) {
                    origin_list.setAdapter(new LocationCheckedAdapter(this,
                            this, subcity, R.layout.origin_name_item));
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        origin_type.setOnClickListener(this);
        origin_sf.setOnClickListener(this);
        origin_cs.setOnClickListener(this);
        supply_sourse.setOnClickListener(this);
        origin_sf_line.setOnClickListener(this);
        iv_goBack.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.origin_sf:
            case R.id.origin_sf_line:
                clean();
                break;
            case R.id.supply_sourse:
                // Without a chosen city, a tip anchored on iv_goBack is shown and the screen stays
                // open.
                if (origin_cs.getText().equals("")) {
                    ExceptionTips.handlerException(this, "请选择一个城市",
                            iv_goBack);
                    return;
                }
                Intent in = new Intent();
                in.putExtra("origin", origin_cs.getText().toString());
                // The chosen city name is returned under "origin" with result code 0.
                setResult(0, in);
                finish();
                break;
            case R.id.iv_goBack:
                finish();
                break;

        }
    }

    /**
     * Resets to the province step: selectStep is 0 before setAdapter so the grid shows list_one,
     * subcity is emptied, and the button and city labels are hidden and cleared.
     */
    public void clean() {
        origin_type.setText("请选择省份 :");
        subcity = new ArrayList<LocationEntity>();
        selectStep = 0;
        loadProvinces();
        setAdapter();
        supply_sourse.setVisibility(View.GONE);
        origin_sf_line.setVisibility(View.GONE);
        origin_cs.setVisibility(View.GONE);
        origin_sf.setVisibility(View.GONE);
        origin_sf.setText("");
        origin_cs.setText("");
    }
}

package cn.sydazo.columbus.refuel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.refuel.model.OilOrderItem;
import cn.sydazo.columbus.refuel.model.OilType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：RefuelRecordActivity
 * 类描述：加油列表界面
 */
public class RefuelRecordActivity extends BaseActivity implements XListView.XListViewListener {
    private RelativeLayout bookLayout;
    private RelativeLayout finishLayout;
    private TextView finishView;
    private TextView bookView;
    private XListView recordList;
    private RelativeLayout backButton;
    BaseListAdapter<OilOrderItem> adapter;
    /**
     * Zero-based counter; requests send page.get() + 1, so after a reset page 1 is fetched.
     */
    AtomicInteger page = new AtomicInteger(0);
    /**
     * 0 selects the booked tab and the preorders endpoint; any other value selects the orders
     * endpoint.
     */
    int status = 0;
    /**
     * One list instance shared with the adapter; tab switches and refresh clear it in place rather
     * than replacing it.
     */
    List<OilOrderItem> records = new ArrayList<>();
    private List<OilType> oilTypes = null;
    private ApiRequester network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refuel_record_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        bookLayout = (RelativeLayout) findViewById(R.id.rl_book);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        finishView = (TextView) findViewById(R.id.tv_finish);
        bookView = (TextView) findViewById(R.id.tv_book);
        backButton = (RelativeLayout) findViewById(R.id.back_but);
        recordList = (XListView) findViewById(R.id.refuel_list);
    }

    Handler handler = new RecordHandler(this);

    @Override
    protected void initData() {
        oilTypes = CommonConfigCache.getOilTypes(this);
        network = ApiRequester.newInstance(this);

        // The adapter is built before the first request so results have a list to land in.
        adapter = new RecordAdapter(this, this, records, R.layout.oil_record_list_item);
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new RecordItemClickListener(this));
        // Resets both tabs to the unselected style, then paints the booked tab as selected. No
        // clearing is needed here because records starts empty and page starts at 0.
        updateTabStyle();
        status = 0;
        bookLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_rblue));
        bookView.setTextColor(Color.parseColor("#ffffff"));

        requestRecords();
    }

    // 未找到对应油品时默认单位为吨
    String getUnitById(int id) {
        if (oilTypes != null) {
            for (OilType t : oilTypes) {
                if (id == t.getId()) {
                    return t.getUnit();
                }
            }
        }
        return "吨";
    }

    private void requestRecords() {
        // Only status 0 uses preorders; any other value uses orders.
        String api = (status == 0) ? "/api/v1/oil/preorders" : "/api/v1/oil/orders";
        DialogHelper.showProgressDialog(this, "获取加油记录中...");

        UserPrefs.newInstance(this);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("token", UserPrefs.getUSER_TOKEN());

        JSONObject params = new JSONObject();
        try {
            // Example: a fresh tab switch sends page 1, size 10 to the endpoint chosen by status.
            params.put("page", page.get() + 1);
            params.put("size", 10);
        } catch (JSONException e1) {
            // The error is only printed; the request is still sent.
            e1.printStackTrace();
        }

        network.RequestNetwork(api, params, headers, new RecordListCallback(this));
    }

    /**
     * Paints both tabs unselected; each caller then marks the active tab, so this call must come
     * first.
     */
    private void updateTabStyle() {
        bookView.setTextColor(Color.parseColor("#3ac0ff"));
        finishView.setTextColor(Color.parseColor("#3ac0ff"));
        bookLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_rwhite));
        finishLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_rwhite));
    }

    @Override
    protected void initListeners() {
        bookLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        recordList.setPullLoadEnable(true);
        recordList.setXListViewListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_but:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.rl_book:
                showBooked();
                break;
            case R.id.rl_finish:
                showFinished();
                break;
            default:
                break;
        }
    }

    private void showBooked() {
        // The style reset runs before the tab is highlighted, otherwise this tab's blue background
        // would be overwritten.
        updateTabStyle();
        status = 0;
        bookLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_rblue));
        bookView.setTextColor(Color.parseColor("#ffffff"));

        // Clearing records and resetting page makes the new tab's first response start from page 1
        // rather than mixing with the other tab's rows.
        records.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestRecords();
    }

    private void showFinished() {
        updateTabStyle();
        status = 1;
        finishLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_rblue));
        finishView.setTextColor(Color.parseColor("#ffffff"));

        records.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestRecords();
    }

    @Override
    public void onRefresh() {
        records.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestRecords();
        // Called right after the request is sent, so the indicators stop without waiting for the
        // response.
        stopLoading();
    }

    @Override
    public void onLoadMore() {
        // Neither clears records nor resets page; the page fetched is page.get() + 1 at this
        // moment, for the current status.
        requestRecords();
    }

    final void stopLoading() {
        // No null check, so this must only run after initViews has set recordList.
        recordList.stopRefresh();
        recordList.stopLoadMore();
        recordList.setRefreshTime("刚刚");
    }
}

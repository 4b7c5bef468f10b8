/*
 * Shows a paged list of fuel stations for a chosen oil type, filtered by an optional keyword.
 * initData reads the cached oil types, preselects the first one, builds the adapter over the
 * shared stations list and sends the first request. Choosing a type in the popup, searching and
 * pull-to-refresh each clear stations, reset page to 0 and request again. Load-more requests with
 * the counter as it stands. OilStationPageCallback, the handler and the listener helpers are built
 * with this activity and can reach its package-private fields.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.sydazo.columbus.common.view.OilTypePopup;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;
import cn.sydazo.columbus.refuel.model.OilType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelActivity extends BaseActivity implements XListView.XListViewListener {
    private TextView snoView;
    private XListView oilList;
    private TextView recordView;
    private TextView notifyView;
    EditText keyEdit;
    private ImageView searchIcon;
    private RelativeLayout backButton;

    private OilTypePopup popup;
    String oilName;
    private BaseListAdapter<OilPriceInfo> adapter;
    /**
     * Zero-based counter; each request asks for page.get() + 1, so after a reset the server is
     * asked for page 1. This class only ever sets it back to 0.
     */
    AtomicInteger page = new AtomicInteger(0);
    /**
     * Given to the oil type popup; it is not the requestCode parameter checked in
     * onActivityResult.
     */
    private final int requestCode = 23232;
    /**
     * Sent as the oilc field; stays 1 only when the cached type list is empty.
     */
    private int oilTypeId = 1;
    List<OilPriceInfo> stations;
    List<OilType> oilTypes;
    private ApiRequester network;
    /**
     * Replaced by the first cached type's unit in initData or by the chosen type's unit in
     * selectOilType.
     */
    String unit = "吨";
    String keyword = null;
    private final int refreshMessage = 222;
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate; the findViewById lookups in initViews
        // need the layout in place.
        setContentView(R.layout.refuel_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        snoView = (TextView) findViewById(R.id.tv_sno);
        oilList = (XListView) findViewById(R.id.oil_list);
        keyEdit = (EditText) findViewById(R.id.et_key);
        notifyView = (TextView) findViewById(R.id.tv_notify);
        recordView = (TextView) findViewById(R.id.tv_record);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        backButton = (RelativeLayout) findViewById(R.id.back_but);
        stations = new ArrayList<>();
        network = ApiRequester.newInstance(this);
    }

    /**
     * Field initializers run at construction, so the handler exists before initData hands it to
     * the popup.
     */
    Handler handler = new RefuelActivityHandler(this);

    @Override
    protected void initData() {
        oilTypes = CommonConfigCache.getOilTypes(this);
        popup = new OilTypePopup(this, handler, oilTypes, requestCode);
        popup.setLocation(snoView);
        notifyView.setText(CommonConfigCache.getPriceUpdateNotify(this));
        // With no cached types the defaults stay: oilName null, oilTypeId 1, the default unit, and
        // the layout's own text in snoView.
        if (oilTypes.size() > 0) {
            oilName = oilTypes.get(0).getName();
            oilTypeId = oilTypes.get(0).getId();
            unit = oilTypes.get(0).getUnit();
            snoView.setText(oilName);
        }

        // The adapter must exist before search or onRefresh can run, because both call
        // notifyDataSetChanged on it.
        setupAdapter();
        requestStations(keyword);

        // The text listeners are attached only after the adapter is set.
        setEditListeners();
    }

    private void setEditListeners() {
        keyEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        keyEdit.addTextChangedListener(textWatcher);

    }

    @Override
    protected void initListeners() {
        recordView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        oilList.setPullLoadEnable(true);
        oilList.setXListViewListener(this);

        snoView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_but:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.tv_sno:
                showPopup();
                break;
            case R.id.tv_record:
                intent = new Intent(this, RefuelRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.iv_search:
                // search reads the field again and trims it, replacing this value.
                keyword = keyEdit.getText().toString();
                search();
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        adapter = new OilStationAdapter(this, this, stations, R.layout.oil_station_layout);
        oilList.setAdapter(adapter);
    }

    protected void refreshAdapter() {
        adapter.setmDatas(stations);
        adapter.notifyDataSetChanged();
    }

    private void showPopup() {
        if (popup != null) {
            popup.showPopupWindow();
        }
    }

    protected void selectOilType(OilType type) {
        // A null type keeps the previous selection but still reruns the search.
        if (type != null) {
            oilTypeId = type.getId();
            oilName = type.getName();
            unit = type.getUnit();
            snoView.setText(oilName);
        }
        search();
    }

    final void search() {
        // Reading the field here means a type change keeps the typed filter; for example "  abc "
        // is trimmed to "abc".
        keyword = keyEdit.getText().toString();
        if (keyword != null)
            keyword = keyword.trim();
        stations.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestStations(keyword);
        // Called right after the request is sent, so the pull indicators stop without waiting for
        // results.
        stopLoading();
    }

    @Override
    public void onRefresh() {
        // Unlike search, refresh keeps the last keyword and does not reread the text field.
        stations.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestStations(keyword);
        stopLoading();
    }

    /**
     * 请求加油站列表
     */
    private void requestStations(String keyword) {
        DialogHelper.showProgressDialog(this, "获取加油站中...");

        UserPrefs.newInstance(this);

        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserPrefs.getUSER_TOKEN());
        headers.put("Content-Type", "application/json");

        JSONObject params = new JSONObject();
        try {
            // Example: a fresh search with type 3 and keyword "abc" sends size 10, page 1, oilc 3,
            // keyword "abc". Once search has run, keyword is non-null, so a blank field is sent as
            // a keyword too.
            params.put("size", 10);
            params.put("page", page.get() + 1);
            params.put("oilc", oilTypeId);
            if (keyword != null) {
                params.put("keyword", keyword);
            }
        } catch (JSONException e1) {
            // The error is only printed; the request still goes out with the fields already put.
            e1.printStackTrace();
        }

        network.RequestNetwork("/api/v1/oil/stations", params, headers, new OilStationPageCallback(this));
    }

    final void stopLoading() {
        // Does nothing until initViews has looked up the list.
        if (oilList != null) {
            oilList.stopRefresh();
            oilList.stopLoadMore();
            oilList.setRefreshTime("刚刚");
        }
    }

    @Override
    public void onLoadMore() {
        // The list is not cleared and page is not changed here; the page fetched is page.get() + 1
        // at this moment.
        requestStations(keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // Only code 1 posts the refresh message, and only when data came back.
        switch (requestCode) {
            case 1:
                handler.sendEmptyMessage(refreshMessage);
                break;
            default:
                break;
        }
    }
}

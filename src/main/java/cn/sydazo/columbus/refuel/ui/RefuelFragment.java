/*
 * Fragment form of the fuel station list: it inflates the station layout, looks up views and
 * registers click and pull listeners, then loads cached oil types and requests the first page. The
 * shared stations list and the page counter are cleared and reset on every search, type choice and
 * refresh. Load-more sends the counter as it stands. StationListCallback, StationAdapter and the
 * handler are built with this fragment and can reach its package-private fields.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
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

public class RefuelFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {
    private TextView snoView;
    private XListView oilList;
    private TextView recordView;
    private TextView notifyView;
    private EditText keyEdit;
    private ImageView searchIcon;

    private OilTypePopup popup;
    String oilName;
    private BaseListAdapter<OilPriceInfo> adapter;
    private View rootView;
    /**
     * Zero-based; requests send page.get() + 1, so a reset counter fetches page 1.
     */
    AtomicInteger page = new AtomicInteger(0);
    /**
     * Handed to the oil type popup; onActivityResult switches on its own parameter instead.
     */
    private final int requestCode = 23232;
    /**
     * Sent as oilc; stays 1 only if no oil types are cached.
     */
    private int oilTypeId = 1;
    List<OilPriceInfo> stations;
    List<OilType> oilTypes;
    private ApiRequester network;
    /**
     * Null until a search runs, so the first request leaves out the keyword field.
     */
    private String keyword = null;
    private final int refreshMessage = 222;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before loadData, which writes to snoView and notifyView and sets the
        // list adapter.
        rootView = inflater.inflate(R.layout.refuel_fragment, null);
        initViews();
        loadData();

        return rootView;
    }

    private void initViews() {
        snoView = (TextView) rootView.findViewById(R.id.tv_sno);
        oilList = (XListView) rootView.findViewById(R.id.oil_list);
        keyEdit = (EditText) rootView.findViewById(R.id.et_key);
        notifyView = (TextView) rootView.findViewById(R.id.tv_notify);
        recordView = (TextView) rootView.findViewById(R.id.tv_record);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);

        recordView.setOnClickListener(this);
        oilList.setPullLoadEnable(true);
        oilList.setXListViewListener(this);

        snoView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        stations = new ArrayList<>();
        network = ApiRequester.newInstance(getActivity());
    }

    /**
     * Built at construction, so it exists before loadData gives it to the popup.
     */
    Handler handler = new RefuelFragmentHandler(this);

    private void loadData() {
        oilTypes = CommonConfigCache.getOilTypes(getActivity());
        popup = new OilTypePopup(getActivity(), handler, oilTypes, requestCode);
        popup.setLocation(snoView);

        notifyView.setText(CommonConfigCache.getPriceUpdateNotify(getActivity()));
        // With an empty type list, oilName stays null and the layout's own text remains in
        // snoView.
        if (oilTypes.size() > 0) {
            oilName = oilTypes.get(0).getName();
            oilTypeId = oilTypes.get(0).getId();
            snoView.setText(oilName);
        }

        // The adapter is created before the first request and before any search, which calls
        // notifyDataSetChanged on it.
        setupAdapter();
        requestStations(keyword);
    }

    private void setupAdapter() {
        adapter = new StationAdapter(this, getActivity(), stations, R.layout.oil_station_layout);
        oilList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_sno:
                showPopup();
                break;
            case R.id.tv_record:
                intent = new Intent(getActivity(), RefuelRecordActivity.class);
                getActivity().startActivity(intent);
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
        // A null type keeps the current selection but still reruns the search.
        if (type != null) {
            oilTypeId = type.getId();
            oilName = type.getName();
            snoView.setText(oilName);
        }
        search();
    }

    private void search() {
        // For example, "  abc " is trimmed to "abc"; a type change keeps whatever filter is typed.
        keyword = keyEdit.getText().toString();
        if (keyword != null)
            keyword = keyword.trim();
        stations.clear();
        adapter.notifyDataSetChanged();
        page.set(0);
        requestStations(keyword);
        // Runs right after the request is sent, so the pull indicators stop without waiting for
        // results.
        stopLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the last keyword and does not reread the field.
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
        DialogHelper.showProgressDialog(getActivity(), "获取加油站中...");

        UserPrefs.newInstance(getActivity());

        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserPrefs.getUSER_TOKEN());
        headers.put("Content-Type", "application/json");

        JSONObject params = new JSONObject();
        try {
            params.put("size", 10);
            // Example: keyword "abc", oil type 2 and a reset counter send size 10, page 1, oilc 2,
            // keyword "abc".
            params.put("page", page.get() + 1);
            params.put("oilc", oilTypeId);
            if (keyword != null) {
                params.put("keyword", keyword);
            }
        } catch (JSONException e1) {
            // The error is only printed, and the request is still sent.
            e1.printStackTrace();
        }

        network.RequestNetwork("/api/v1/oil/stations", params, headers, new StationListCallback(this));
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
        // The list is not cleared and page is not reset, so the page fetched depends on the
        // counter's current value.
        requestStations(keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Only request code 1 with non-null data posts the refresh message.
            case 1:
                handler.sendEmptyMessage(refreshMessage);
                break;
            default:
                break;
        }
    }
}

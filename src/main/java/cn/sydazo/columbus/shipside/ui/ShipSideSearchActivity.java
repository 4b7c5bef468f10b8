/*
 * Searches docks page by page. loadDocks posts page pageIndex + 1, size 10 and an optional
 * location and keyword to /api/v1/dock/overviews, and ShipSideSearchCallback handles the reply. A
 * keyword search and a pull-to-refresh clear docks and reset pageIndex before reloading, while
 * load-more reuses the current state. A location picked in StartLand sets the location filter for
 * later requests. In this class pageIndex is only read or reset, never advanced.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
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
import cn.sydazo.columbus.shipside.model.ShipSideModel;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.ui.StartLand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipSideSearchActivity extends BaseActivity implements
		XListView.XListViewListener {
	private RelativeLayout backLayout;
	private EditText keywordInput;
	private TextView searchButton;
	private RelativeLayout searchLayout;
	private XListView listView;
	BaseListAdapter<ShipSideModel> dockAdapter;
	private ApiRequester requestHelper;
	/**
	 * Pages already loaded. loadDocks asks for pageIndex + 1, so 0 requests page 1.
	 */
	AtomicInteger pageIndex = new AtomicInteger(0);
	List<ShipSideModel> docks = new ArrayList<ShipSideModel>();
	/**
	 * Message code posted to SearchHandler after a location is picked.
	 */
	private final int locationResultCode = 1234;
	/**
	 * -1 means no location filter. Only positive values are sent, so 0 is treated as none as well.
	 */
	private int locationId = -1;
	/**
	 * A null keyword sends no filter. An empty string typed by the user is still sent as "".
	 */
	String keyword = null;
	Handler handler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shipside_search_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		searchButton = (TextView) findViewById(R.id.tv_search);
		listView = (XListView) findViewById(R.id.shipside_list);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		keywordInput = (EditText) findViewById(R.id.et_key);
	}

	@Override
	protected void initData() {
		requestHelper = ApiRequester.newInstance(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		loadDocks();
		setupAdapter();
	}

	private void setupAdapter() {
		dockAdapter = new ShipSideSearchAdapter(this, this, docks,
				R.layout.layout_shipside_item);
		listView.setAdapter(dockAdapter);
		listView.setOnItemClickListener(new ShipSideItemClickListener(this));
	}

	final void loadDocks() {
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("Content-Type", "application/json");
		headParams.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject params = new JSONObject();
		try {
			// The dialog is shown before the JSON is built, inside the same try.
			DialogHelper.showProgressDialog(this, "搜索中...");
			params.put("page", pageIndex.get() + 1);
			params.put("size", 10);
			if (locationId > 0) {
				params.put("location", locationId);
			}
			if (keyword != null) {
				params.put("keyword", keyword.trim());
			}
			requestHelper.RequestNetwork("/api/v1/dock/overviews", params,
					headParams, new ShipSideSearchCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_search:
			// A keyword search drops any location filter, restarts at page 1 and empties the list
			// before requesting.
			keyword = keywordInput.getText().toString().trim();
			locationId = -1;
			pageIndex.set(0);
			docks.clear();
			dockAdapter.notifyDataSetInvalidated();
			loadDocks();
			break;
		case R.id.rl_search:
			openLocationPicker();
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 0. onActivityResult checks only the result code, not this request code.
	 */
	private void openLocationPicker() {
		Intent startIntent = new Intent();
		startIntent.setClass(this, StartLand.class);
		startActivityForResult(startIntent, 0);
	}

	@Override
	public void onRefresh() {
		docks.clear();
		dockAdapter.notifyDataSetChanged();
		pageIndex.set(0);
		loadDocks();
		// Called right after the request is sent rather than when it completes, so the pull
		// indicator closes at once.
		stopListRefresh();
	}

	@Override
	public void onLoadMore() {
		// Reuses the current pageIndex, keyword and locationId unchanged.
		loadDocks();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 with an "origin" extra sets locationId from the picked name and shows
		// that name in the input box. The keyword field itself is left unchanged.
		if (data != null) {
			switch (resultCode) {
			case 0:
				String postion = data.getStringExtra("origin");
				if (postion != null) {
					locationId = findLocationId(postion);
					keywordInput.setText(postion);
					handler.sendEmptyMessage(locationResultCode);
				}
				break;
			}
		}
	}

	/**
	 * Returns the sid of the first cached location whose name equals the given text and whose
	 * level is not "1". It returns -1 when none matches, which loadDocks treats as no filter.
	 */
	private int findLocationId(final String location) {
		List<LocationEntity> locations = CommonConfigCache
				.getLocationEntity(this);
		for (LocationEntity locat : locations) {
			if (location.equals(String.valueOf(locat.getName()))
					&& !"1".equals(locat.getLevel())) {
				return locat.getSid();
			}
		}
		return -1;
	}

	/**
	 * Closes both the refresh and load-more indicators and labels the refresh time. The null check
	 * covers calls made before initViews.
	 */
	final void stopListRefresh() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		}
	}
}

/*
 * Paged contract list with two tabs: pending (filter 1) and done (filter 3). Each tab switch or
 * pull-to-refresh clears the shared list, resets the page counter and requests page 1. Load-more
 * requests the next page for the current filter. The request body holds status, pageNo and
 * pageSize. ContractListCallback gets this activity and can refill contracts and call setAdapter.
 * The adapter is built once over the same list object that the tab handlers clear.
 */
package cn.sydazo.columbus.contract;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractsActivity extends BaseActivity implements
		XListView.XListViewListener {
	RelativeLayout pendingLayout;
	RelativeLayout doneLayout;
	TextView pendingText;
	TextView doneText;
	private XListView listView;
	private BaseListAdapter<ContractEntity2> adapter;
	private ApiRequester httpClient;
	/**
	 * Zero-based; the request sends pageIndex + 1, and this class only resets it to 0 and never
	 * advances it.
	 */
	AtomicInteger pageIndex = new AtomicInteger(0);
	/**
	 * The adapter is built over this same list, so clearing it and notifying empties the screen at
	 * once.
	 */
	List<ContractEntity2> contracts = new ArrayList<ContractEntity2>();
	public int tabIndex = 0;
	/**
	 * 1 selects the pending tab and 3 the done tab; loadContracts turns every value but 1 into
	 * status 2.
	 */
	int statusFilter = 1;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ContractTabHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.active_contract_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		pendingLayout = (RelativeLayout) findViewById(R.id.yqd_re);
		doneLayout = (RelativeLayout) findViewById(R.id.ywc_re);
		pendingText = (TextView) findViewById(R.id.yqd);
		doneText = (TextView) findViewById(R.id.ywc);
		listView = (XListView) findViewById(R.id.order_list);
		// Both tabs are painted blue first, then the pending tab is highlighted to match the
		// default filter 1.
		resetTabs();
		pendingLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_white));
		pendingText.setTextColor(Color.parseColor("#0f98d9"));
	}
	
	final void resetTabs() {
		pendingText.setTextColor(Color.parseColor("#ffffff"));
		doneText.setTextColor(Color.parseColor("#ffffff"));
		pendingLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_blue));
		doneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_blue));
	}

	@Override
	protected void initData() {
		httpClient = ApiRequester.newInstance(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		initAdapter();
		loadContracts(this.statusFilter);
	}

	@Override
	protected void initListeners() {
		pendingLayout.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.yqd_re:
				statusFilter = 1;
				resetTabs();
				pendingLayout
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_white));
				pendingText.setTextColor(Color.parseColor("#0f98d9"));
				// Old rows are removed before the request so the other tab's contracts never mix
				// with the new results.
				contracts.clear();
				adapter.notifyDataSetChanged();
				pageIndex.set(0);
				loadContracts(statusFilter);
				break;
			case R.id.ywc_re:
				statusFilter = 3;
				resetTabs();
				doneLayout
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_white));
				doneText.setTextColor(Color.parseColor("#0f98d9"));
				contracts.clear();
				adapter.notifyDataSetChanged();
				pageIndex.set(0);
				loadContracts(this.statusFilter);
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		contracts.clear();
		adapter.notifyDataSetChanged();
		pageIndex.set(0);
		loadContracts(this.statusFilter);
		// Called right after the request is issued, not from its reply, so the pull indicator
		// stops without waiting for data.
		stopListLoading();
	}

	@Override
	public void onLoadMore() {
		// Asks for page pageIndex + 1 with the current filter; the counter is not changed here.
		loadContracts(this.statusFilter);
	}

	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	public void setAdapter() {
		// Public so a reply handler can hand the refilled list back to the adapter and redraw.
		adapter.setmDatas(contracts);
		adapter.notifyDataSetChanged();
	}

	/*
	 * 获取合同列表
	 */
	void loadContracts(int pin) {
		DialogHelper.showProgressDialog(this, "获取合同数据中...");
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject js = new JSONObject();
		try {
		  // For example, filter 3 (done tab) is sent as status 2, while filter 1 is sent as status
		  // 1.
		  if (pin == 1) {
		    js.put("status", 1);
		  } else {
		    js.put("status", 2);
		  }
		  
		  /*pageNo – 页码； pageSize*/
		  js.put("pageNo", pageIndex.get() + 1);
		  js.put("pageSize", 10);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String post_path = "/api/v1/contracts";
		httpClient.RequestNetwork(post_path, js, headers, new ContractListCallback(this));
	}
	
	private void initAdapter() {
		adapter = new ContractListAdapter(this, ContractsActivity.this, contracts,
				R.layout.contract_list_item);
		listView.setAdapter(adapter);
	}
}

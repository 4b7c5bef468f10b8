/*
 * Shows the funds record of one ship chosen from a list passed in the launching Intent, with the
 * ship number, a status label, two balances and a paged XListView of UserAccount rows.
 * refreshShipInfo fills the header from selectedShip, empties the rows and asks loadAccounts for
 * the first page. loadAccounts posts page, size and sid to the funds endpoint and hands the reply
 * to ShipAccountResponseHandler. accounts is the one list shared with the adapter, and pageIndex
 * holds a zero-based page that is sent plus one. Tapping the ship number opens a popup of ships
 * built with this activity's handler.
 */
package cn.sydazo.columbus.myship.ui;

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
import cn.sydazo.columbus.common.view.ShipListPopupWindow;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.common.view.XListView.XListViewListener;
import cn.sydazo.columbus.myship.model.ShipAmount;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the unchecked cast of the "ships" extra to List<ShipAmount> in loadIntentData.
 */
@SuppressWarnings("unchecked")
public class ShipAccountActivity extends BaseActivity implements XListViewListener {

	private RelativeLayout backButton; // 返回按钮
	private XListView accountList; // 账户流水列表
	/**
	 * Handed to every ShipListPopupWindow built in refreshShipInfo, together with handler.
	 */
	private final int requestCode = 23232;
	private TextView snoText;
	/**
	 * Visible only while the selected ship's status is 0.
	 */
	private TextView stateText;
	private TextView amoneyText; // 船可用余额
	private TextView lmoneyText;
	
	private ApiRequester networkClient; // 网络请求的工具类
	private BaseListAdapter<UserAccount> accountAdapter; // 船舶操作流水的适配器
	private ShipListPopupWindow popupWindow; // 船舶列表的弹出窗口
	
	/**
	 * Zero-based: loadAccounts sends pageIndex + 1, so 0 means page 1; reset to 0 whenever the
	 * rows are cleared.
	 */
	AtomicInteger pageIndex = new AtomicInteger(0); // 分页加载的页码值索引
	List<ShipAmount> ships = new ArrayList<ShipAmount>(); // 用户名下船舶的列表数据
	ShipAmount selectedShip = null; // 当前正在查看流水的船舶
	/**
	 * Same instance the adapter receives in initAdapter, so clear() plus notifyDataSetChanged() on
	 * it changes the visible rows.
	 */
	List<UserAccount> accounts = new ArrayList<UserAccount>(); // 当前正在查看的船舶操作流水

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ship_account);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		accountList = (XListView) findViewById(R.id.account_list);
		
		amoneyText = (TextView) findViewById(R.id.tv_amoney);
		lmoneyText = (TextView) findViewById(R.id.tv_lmoney);
		snoText = (TextView) findViewById(R.id.tv_sno);
		stateText = (TextView) findViewById(R.id.tv_state);
	}

	@Override
	protected void initData() {
		networkClient = ApiRequester.newInstance(this);

		accountList.setPullLoadEnable(true);
		accountList.setXListViewListener(this);
		
		// Must run before loadIntentData, because refreshShipInfo calls
		// accountAdapter.notifyDataSetChanged and a null adapter would throw NullPointerException.
		initAdapter();
		loadIntentData();
	}

	private void loadIntentData() {
		// Either extra may be absent; a null selectedShip makes refreshShipInfo do nothing,
		// leaving the header blank and no popup.
		ships = (List<ShipAmount>) getIntent().getSerializableExtra("ships");
		selectedShip = (ShipAmount) getIntent().getSerializableExtra("ship");
		refreshShipInfo();
	}

	/**
	 * refresh ship information, include ship status, balances, account page data
	 * and the ship list popup
	 */
	final void refreshShipInfo() {
		if (this.selectedShip != null) {
			
			snoText.setText(selectedShip.getSno());
			
			if (selectedShip.getStatus() == 0) {
				stateText.setVisibility(View.VISIBLE);
			} else {
				stateText.setVisibility(View.GONE);
			}
			
			// Concatenation turns the number into a String, so setText never receives an int,
			// which it would read as a resource id.
			amoneyText.setText((selectedShip.getAmoney()) + "");
			lmoneyText.setText(selectedShip.getLmoney() + "");
			
			
			// Switching ships restarts paging: index 0, rows emptied and redrawn at once, then
			// page 1 requested for the new sid.
			pageIndex.set(0);
			accounts.clear();
			accountAdapter.notifyDataSetChanged();
			loadAccounts();

			// A new popup replaces the previous one on each refresh and is anchored to the ship
			// number label.
			popupWindow = new ShipListPopupWindow(this,handler,ships,requestCode);
			popupWindow.setLocation(snoText);
		}
		
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		snoText.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.back_but:
				finish();
				break;
			case R.id.tv_sno:
				showPopup();
				break;
		}
	}

	private void showPopup() {
		// Stays null until refreshShipInfo has run with a ship selected, so a tap before that does
		// nothing.
		if(popupWindow != null) {
			popupWindow.showPopupWindow();
		}
	}

	/**
	 * Field initializer, so the handler exists before onCreate and before refreshShipInfo passes
	 * it to the popup.
	 */
	Handler handler = new ShipAccountHandler(ShipAccountActivity.this);

	public void setAdapter() {
		accountAdapter.setmDatas(accounts);
		accountAdapter.notifyDataSetChanged();
	}

	private void loadAccounts() {
		// With no ship there is nothing to fetch; the list's indicators are stopped so they do not
		// keep spinning.
		if (this.selectedShip == null) {
			finishRefresh();
			return;
		}
		DialogHelper.showProgressDialog(this, "\u83b7\u53d6\u8239\u53ea\u8d22\u52a1\u6570\u636e\u4e2d...");
		UserPrefs.newInstance(this);
		Map<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("Content-Type", "application/json");
		headersMap.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject entity = new JSONObject();
		try {
			// Example: pageIndex 0 builds {"page":1,"size":10,"sid":<ship id>}, asking for the
			// first ten rows.
			entity.put("page", pageIndex.get() + 1);
			entity.put("size", 10);
			entity.put("sid", this.selectedShip.getSid());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Asynchronous; the reply is handled by ShipAccountResponseHandler, which is given this
		// activity.
		networkClient.RequestNetwork("/api/v1/user/funds/cmoney", entity, headersMap,new ShipAccountResponseHandler(this));
	}

	/**
	 * Initialize the adapter for the account list
	 */
	private void initAdapter() {
		accountAdapter = new UserAccountAdapter(ShipAccountActivity.this,this,accounts,R.layout.layout_account_item);
		accountList.setAdapter(accountAdapter);
	}

	/**
	 * Refresh finished the view update
	 */
	final void finishRefresh() {
		// Stops both the pull-down header and the load-more footer, then stamps the header's
		// refresh time with a fixed label.
		accountList.stopRefresh();
		accountList.stopLoadMore();
		accountList.setRefreshTime("\u521a\u521a");
	}

	@Override
	public void onRefresh() {
		// Pull-down restarts from the first page: rows cleared and redrawn, index reset, page 1
		// requested.
		accounts.clear();
		accountAdapter.notifyDataSetChanged();
		pageIndex.set(0);
		loadAccounts();

		// Runs right after the asynchronous request is issued, so the header indicator stops
		// without waiting for the reply.
		finishRefresh();
	}

	@Override
	public void onLoadMore() {
		// Requests page pageIndex + 1 with the index as it stands; the index is not changed here.
		loadAccounts();
	}

}

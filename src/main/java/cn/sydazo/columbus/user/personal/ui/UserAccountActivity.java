/*
 * Shows the user's account. One request returns the income amount and payment status, and another
 * returns a paged list of income or payment records, with two tabs switching the record type. The
 * account reply also lists the user's ships. If there are any, a ship selection dialog is built
 * and records are requested; if not, a dialog offers to go to ship authentication. Network
 * callbacks, the list adapter and the dialog listeners are separate classes that each receive this
 * activity.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.app.Dialog;
import android.content.Intent;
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
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.common.view.ShipSelectDialog;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.myship.model.ShipAmount;
import cn.sydazo.columbus.myship.ui.ShipAuthenticateStep;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountActivity extends BaseActivity implements XListView.XListViewListener {
	
	private ApiRequester requester;

	private RelativeLayout incomeLayout;
	private RelativeLayout payLayout;
	private RelativeLayout backLayout;
	private TextView payText;
	private TextView incomeText;
	private TextView incomeAmountText;
	private TextView stateText;
	private TextView detailText;
	private XListView accountList;

	private BaseListAdapter<UserAccount> accountAdapter;
	Dialog shipSelectDialog;
	Dialog authDialog;

	/**
	 * Record type sent as "type": 1 for the income tab, which is the starting one, and 0 for the
	 * pay tab.
	 */
	int listMode = 1;
	/**
	 * Zero-based page counter. Requests send page + 1, and tab switches and refresh reset it to 0;
	 * nothing in this class increments it.
	 */
	AtomicInteger page = new AtomicInteger(0);

	List<ShipAmount> ships = new ArrayList<ShipAmount>();

	List<UserAccount> accounts = new ArrayList<UserAccount>();
	Handler handler = new UserAccountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so initViews can find views by id.
		setContentView(R.layout.activity_user_account);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		incomeLayout = (RelativeLayout) findViewById(R.id.income_re);
		backLayout = (RelativeLayout) findViewById(R.id.back_but);
		payLayout = (RelativeLayout) findViewById(R.id.pay_re);
		payText = (TextView) findViewById(R.id.pay);
		incomeText = (TextView) findViewById(R.id.income);
		accountList = (XListView) findViewById(R.id.account_list);
		incomeAmountText = (TextView) findViewById(R.id.tv_income);
		stateText = (TextView) findViewById(R.id.tv_state);
		detailText = (TextView) findViewById(R.id.tv_detail);
	}

	@Override
	protected void initData() {
		requester = ApiRequester.newInstance(this);
		// Enables the pull-up load, which reports to onLoadMore through the listener set next.
		// setupList runs before the first request so that the adapter exists when results arrive.
		accountList.setPullLoadEnable(true);
		accountList.setXListViewListener(this);
		setupList();

		requestAccount();
	}

	public void setAdapter() {
		accountAdapter.setmDatas(accounts);
		accountAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns both tabs to the unselected look; each tab click then repaints its own tab as
	 * selected.
	 */
	private void resetTabs() {
		incomeText.setTextColor(Color.parseColor("#ffffff"));
		payText.setTextColor(Color.parseColor("#ffffff"));

		incomeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_yellow));
		payLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_yellow));
	}

	@Override
	protected void initListeners() {
		incomeLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		detailText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	private void requestAccount() {
		DialogHelper.showProgressDialog(this, "获取账户信息中...");
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		requester.RequestNetworkGet("/api/v1/user/s/account", headers, new UserAccountCallback(this));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.back_but:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_detail:
			// The ship dialog exists only after account info with at least one ship has arrived;
			// until then this tap does nothing.
			if (shipSelectDialog != null) {
				shipSelectDialog.show();
			}
			break;
		case R.id.income_re:
			listMode = 1;
			resetTabs();
			incomeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_left_white));
			incomeText.setTextColor(Color.parseColor("#fed631"));
			
			// Switching tabs throws away the loaded records and starts again from the first page
			// of the new type.
			page.set(0);
			accounts.clear();
			accountAdapter.notifyDataSetChanged();
			requestAccountDetails();
			break;
		case R.id.pay_re:
			listMode = 0;
			resetTabs();
			payLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_right_white));
			payText.setTextColor(Color.parseColor("#fed631"));
			
			page.set(0);
			accounts.clear();
			accountAdapter.notifyDataSetChanged();
			requestAccountDetails();
			break;
		}
	}

	protected void showAuthDialog() {
		CustomizeDialogWin.Builder builder = new CustomizeDialogWin.Builder(this, "去认证", "什么是认证", "友情提示",
				"未认证的船只没有收支明细，现在要去认证吗？", true);

		builder.setNoListener(new UserAccountDialogListener(this));
		builder.setYesListener(new UserAccountConfirmListener(this));

		authDialog = builder.create();
		// The dialog can be left only through its two buttons, not by touching outside it.
		authDialog.setCanceledOnTouchOutside(false);
		authDialog.show();
	}

	protected void goToAuthenticate() {
		Intent intent = new Intent(this, ShipAuthenticateStep.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// Finishes, so going back from authentication skips this screen.
		this.finish();
	}

	protected void handleAccountInfo(JSONObject data) {
		if (data != null) {
			incomeAmountText.setText(data.optString("income"));
			// status defaults to 0 when missing, which shows the unpaid text; only 1 shows the
			// paid text.
			if (data.optInt("status", 0) == 1) {
				stateText.setText("已缴满");
			} else {
				stateText.setText("未缴满");
			}
			JSONArray shipArray = data.optJSONArray("ships");
			if (shipArray != null && shipArray.length() != 0) {
				// Records are requested as soon as ships are present, using the current listMode.
				requestAccountDetails();
				for (int i = 0; i < shipArray.length(); i++) {
					try {
						ShipAmount shipAmount = JSON.parseObject(shipArray.get(i).toString(), ShipAmount.class);
						this.ships.add(shipAmount);
						// The dialog is rebuilt after each ship is added, so the last build lists
						// every parsed ship; an entry that raises JSONException is skipped.
						buildShipSelectDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else {
				// A missing or empty ships array leaves nothing to list, so the authentication
				// prompt opens instead.
				showAuthDialog();
			}
		}
	}

	private void buildShipSelectDialog() {
		// Ship numbers and statuses are kept in two parallel lists, in the same order as ships.
		List<String> shipNoes = new ArrayList<String>();
		List<Integer> status = new ArrayList<Integer>();
		for (ShipAmount a : ships) {
			shipNoes.add(a.getSno());
			status.add(a.getStatus());
		}

		ShipSelectDialog.ShipSelectBuilder selectBuilder = new ShipSelectDialog.ShipSelectBuilder(this, shipNoes, status);

		selectBuilder.setPositiveButton(new ShipAmountSelectListener(this, selectBuilder));

		shipSelectDialog = selectBuilder.create();
	}

	private void requestAccountDetails() {
		DialogHelper.showProgressDialog(this, "获取账户明细数据中...");
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject content = new JSONObject();
		try {
			// E.g. page 0 asks for page 1, with ten records of the current type.
			content.put("page", page.get() + 1);
			content.put("size", 10);// 用于翻页用的当前页以及每页的数量
			content.put("type", listMode);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.RequestNetwork("/api/v1/user/funds/account", content, headers, new UserAccountListCallback(this));
	}

	private void setupList() {
		accountAdapter = new UserAccountAdapter(this, this, accounts, R.layout.layout_account_item);
		accountList.setAdapter(accountAdapter);
		accountList.setOnItemClickListener(new UserAccountItemClickListener(this));
	}

	final void stopListRefresh() {
		accountList.stopRefresh();
		accountList.stopLoadMore();
		accountList.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		accounts.clear();
		accountAdapter.notifyDataSetChanged();
		page.set(0);

		requestAccountDetails();

		// Stops the pull indicators as soon as the request is sent, without waiting for its
		// callback.
		stopListRefresh();
	}

	@Override
	public void onLoadMore() {
		// Requests again with the current page value; this method does not advance it.
		requestAccountDetails();
	}

}

/*
 * Shows the ships of the user whose key is stored in UserPrefs as a grid. On every onResume it
 * opens a progress dialog and issues a GET to the ships endpoint with the stored token as a
 * header, and MyShippingResponseHandler receives the reply. setupAdapter wraps shipList in a new
 * MyShipAdapter and attaches it to the grid, and item taps go to MyShipItemClickListener.
 */
package cn.sydazo.columbus.myship.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.myship.adapter.MyShipAdapter;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的船舶列表
 * 
 */
public class MyShipping extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backButton;
	private GridView shippingGrid;

	private MyShipAdapter adapter;

	private ApiRequester shipService;
	/**
	 * Package-visible list that setupAdapter wraps; the adapter is built over this same list
	 * object.
	 */
	List<MyShipEntity> shipList = new ArrayList<MyShipEntity>();

	@SuppressLint("HandlerLeak")
	Handler handler = new MyShippingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myshipping_gridview);
		super.onCreate(savedInstanceState);
		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.instance().onDestroy(this);
	}

	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.myship_back_but);
		shippingGrid = (GridView) findViewById(R.id.shipping_gridview);

	}

	@Override
	protected void initData() {
		shipService = ApiRequester.newInstance(this);
		// loadShips uses shipService and reads the token and user key through UserPrefs' static
		// getters, so both must be set up before the first onResume.
		UserPrefs.newInstance(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on each resume refreshes the grid whenever the user returns to this screen.
		loadShips();
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		shippingGrid.setOnItemClickListener(new MyShipItemClickListener(this));
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.myship_back_but:
			// 返回
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		// After finishing, the back key still reaches the default handler, whose result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}

	private void loadShips() {
		DialogHelper.showProgressDialog(MyShipping.this, "船只加载中...");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		shipService.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(),
				headers, new MyShippingResponseHandler(this)
		);

	}

	/**
	 * Each call builds a fresh adapter over shipList instead of reusing the old one, so it can run
	 * again after the list is refilled.
	 */
	final void setupAdapter() {
		adapter = new MyShipAdapter(this, shipList);
		shippingGrid.setAdapter(adapter);
	}
}

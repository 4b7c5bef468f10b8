/*
 * Shows a banner carousel of docks above a list of recommended docks, and opens
 * ShipSideDetailActivity with the dock's "id" when either is tapped. initData wires the banner
 * view and list adapter, then requests /api/v1/dock/banners. loadRecommends requests
 * /api/v1/dock/recommends; its callback appends to docks and posts 275. HomeHandler turns message
 * codes into calls to updateBanner, onBannerPosition and onDockItemSelected, so banners, adInfos
 * and docks are shared between network callbacks and handler-driven methods.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.InnerListView;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.model.AdInfo;
import cn.sydazo.columbus.main.view.AdBannerViewCenterCro;
import cn.sydazo.columbus.main.view.ObservableScrollView;
import cn.sydazo.columbus.shipside.model.ShipSideBanner;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipSideHome extends BaseActivity {
	private RelativeLayout moreLayout;
	private RelativeLayout backLayout;
	AdBannerViewCenterCro bannerView = null;
	/**
	 * Click code given to the banner view in updateBanner. HomeHandler matches the literal 3333,
	 * so the two must change together.
	 */
	private final int bannerClickCode = 3333;
	private final int bannerPositionCode = 23231;
	TextView tipText;
	private InnerListView listView;
	private TextView moreText;
	BaseListAdapter<ShipSideModel> dockAdapter;
	/**
	 * Banner entries in the same order as banners. onBannerPosition indexes this list by page
	 * number.
	 */
	private List<AdInfo> adInfos = new ArrayList<AdInfo>();
	private ApiRequester requestHelper;
	List<ShipSideBanner> banners = new ArrayList<ShipSideBanner>();
	private ObservableScrollView scrollView;
	/**
	 * Backing list for the dock adapter. RecommendResponseCallback appends to it, and
	 * DockItemClickListener reads it by row index.
	 */
	List<ShipSideModel> docks = new ArrayList<ShipSideModel>();
	/**
	 * Created during field initialization on the thread constructing the activity, so its messages
	 * are handled on the main thread.
	 */
	Handler handler = new HomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the views are already inflated if the base class calls
		// initViews during its own onCreate.
		setContentView(R.layout.activity_shipside_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		bannerView = (AdBannerViewCenterCro) findViewById(R.id.page_banner_view);
		tipText = (TextView) findViewById(R.id.tv_tip);
		listView = (InnerListView) findViewById(R.id.ilv_list);
		moreText = (TextView) findViewById(R.id.tv_more);
		scrollView = (ObservableScrollView) findViewById(R.id.sv);
	}

	@Override
	protected void initData() {
		requestHelper = ApiRequester.newInstance(this);
		bannerView.setParentScrollView(scrollView);
		bannerView.setPositionHandler(new BannerPositionListener(this));
		// The adapter is attached before the first request starts, so a later 275 message finds
		// dockAdapter set.
		setupAdapter();
		loadBanners();
	}

	private void setupAdapter() {
		dockAdapter = new DockAdapter(this, this, docks,
				R.layout.layout_shipside_item);
		listView.setAdapter(dockAdapter);
		listView.setOnItemClickListener(new DockItemClickListener(this));
	}

	final void loadRecommends() {
		DialogHelper.showProgressDialog(this, "获取码头中...");
		UserPrefs.newInstance(this);
		Map<String, String> headParams = new HashMap<String, String>();
		// The user token and a JSON content type travel as request headers.
		headParams.put("token", UserPrefs.getUSER_TOKEN());
		headParams.put("Content-Type", "application/json");
		requestHelper.RequestNetworkGet("/api/v1/dock/recommends", headParams,
				new RecommendResponseCallback(this));
	}

	private void loadBanners() {
		DialogHelper.showProgressDialog(this, "获取码头中...");
		UserPrefs.newInstance(this);
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("token", UserPrefs.getUSER_TOKEN());
		headParams.put("Content-Type", "application/json");
		requestHelper.RequestNetworkGet("/api/v1/dock/banners", headParams,
				new HomeDataCallback(this));
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		moreText.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}

	/**
	 * Builds one AdInfo per banner from its picture and name, then starts the banner view with
	 * this handler, click code 3333 and a default image.
	 */
	protected void updateBanner() {
		for (ShipSideBanner banner : banners) {
			adInfos.add(new AdInfo(banner.getPic(), banner.getName()));
		}
		bannerView.setClickFlag(bannerClickCode);
		bannerView.init(handler, adInfos, R.drawable.chuan_moren);
	}

	/**
	 * Shows the name of the banner at the reported page in tipText. A missing position defaults to
	 * 0, and the position must be below adInfos.size() or get throws.
	 */
	protected void onBannerPosition(Message msg) {
		if (msg != null) {
			if (msg.getData() != null) {
				int position = msg.getData().getInt("position", 0);
				AdInfo info = adInfos.get(position);
				tipText.setVisibility(View.GONE);
				tipText.setText(info.getChannelName());
				tipText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Without network, only a toast appears. Otherwise msg.obj carries the banner index as text:
	 * "2" opens the detail of banners.get(2). The text must parse as an integer, and indexes at or
	 * past banners.size() are ignored.
	 */
	protected void onDockItemSelected(Message msg) {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			String position = msg.obj.toString();
			if (position != null) {
				int index = Integer.parseInt(position);
				if (index < banners.size()) {
					ShipSideBanner dock = banners.get(index);
					Intent intent = new Intent(this, ShipSideDetailActivity.class);
					intent.putExtra("id", dock.getId());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		}
	}

	/**
	 * Back finishes with the reverse slide. rl_more and tv_more share one case, and both open the
	 * search screen.
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.rl_more:
		case R.id.tv_more:
			startActivity(new Intent(this, ShipSideSearchActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

}

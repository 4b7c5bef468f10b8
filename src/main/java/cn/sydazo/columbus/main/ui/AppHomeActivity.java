/*
 * Home screen of an Android app: it shows an ad banner and a supply list built from JSON cached in
 * UserPrefs, a five-tab bottom bar, and entry buttons that send the user either to the login
 * screen or to other screens. The view lookups in initViews must run before initData and
 * initListeners, which use those fields. On every resume it drops the cached ship data and, when
 * online and logged in, asks the server for the user's ships again. The first resume also requests
 * version info, and every resume may fetch and register a push device token. The ship and cargo
 * buttons later read the static shipsJson to decide whether to show the add-ship popup.
 */
package cn.sydazo.columbus.main.ui;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.network.VolleyHttpClient;
import cn.sydazo.columbus.common.pull.NetConnectionChangeReceiver;
import cn.sydazo.columbus.common.pull.UmengAgent;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.ui.CommunityActivity;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.model.AdInfo;
import cn.sydazo.columbus.main.model.Advertise;
import cn.sydazo.columbus.main.view.AdBannerView;
import cn.sydazo.columbus.main.view.HomeIocView;
import cn.sydazo.columbus.myship.ui.MyShipping;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.SupplyModel;
import cn.sydazo.columbus.user.personal.ui.UpdatelLandView;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHomeActivity extends BaseActivity {

	/**
	 * Handed to the banner through setClickFlag just before init(handler, adInfos), so the banner
	 * is configured with it before it starts.
	 */
	private final static int CLICK_FLAG = 68;

	/**
	 * 用户中心 第一个界面
	 */
	private static int PAGE_PROFILE = 0;
	/**
	 * 用户中心 第二个界面
	 */
	private static int PAGE_ACCOUNT = 1;
	/**
	 * 用户中心 第三个界面
	 */
	private static int PAGE_SHIP = 2;
	/**
	 * These page constants are static but not final; the one chosen is sent under EXTRA_PAGE_INDEX
	 * when UserInfoActivity is opened. The cargo button uses this value (3) once the user has at
	 * least one ship.
	 */
	private static int PAGE_CARGO = 3;

	/**
	 * Highlight colour for the selected tab; resetTabs first paints every tab grey (#4c4c4c), then
	 * the caller highlights one tab.
	 */
	private static final String SELECTED_COLOR = "#53bcff";

	private AdBannerView adBanner = null; // 广告条
	/**
	 * Filled in step with advertises: one AdInfo per Advertise, in the same order, with the ad's
	 * pic as image and an empty description.
	 */
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();

	private RelativeLayout cargoButton;
	private RelativeLayout orderButton;
	private RelativeLayout shipButton;
	private RelativeLayout communityButton;
	private LinearLayout homeTab;
	private LinearLayout cargoTab;
	private LinearLayout orderTab;
	private LinearLayout shipTab;
	private RelativeLayout meTab;

	private TextView shipTabText;
	private TextView homeTabText;
	private TextView cargoTabText;
	private TextView orderTabText;
	private TextView meTabText;
	
	private ImageView shipIcon;
	private ImageView homeIcon;
	private ImageView cargoIcon;
	private ImageView orderIcon;
	private ImageView meIcon;
	
	private ListView supplyList;

	/**
	 * Clicks on addShipPopup's buttons reach this activity's onViewClick (tv_yes/tv_no cases).
	 * confirmPopup's buttons go to clickListener instead.
	 */
	ConfirmPopupWindow addShipPopup;
	ConfirmPopupWindow confirmPopup;

	private TextView noButton;
	private TextView yesButton;

	private TextView titleText;
	private TextView popupText;
	private TextView confirmNoButton;
	private TextView confirmYesButton;

	/**
	 * Intent extra key under which one of the PAGE_ values travels to UserInfoActivity.
	 */
	private static String EXTRA_PAGE_INDEX = "pageIndex";

	String apkUrl = null; // 新版本安装包的下载地址

	/**
	 * Only ever goes from 0 to 1, so checkVersion runs on the first onResume of this instance
	 * only.
	 */
	private int resumeCount = 0;
	/**
	 * While this is 0, checkUmengFunction may start a token fetch, and registerDeviceToken
	 * registers even if the token has not changed.
	 */
	int tokenRequestState = 0;// 向服务器注册手机标识状态，0 为未开始请求

	// 广告集
	List<Advertise> advertises = new ArrayList<Advertise>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup done during the base setup
		// finds these views.
		setContentView(R.layout.main_activity_layout);
		super.onCreate(savedInstanceState);
		ApiRequester.newInstance(this);
		MobclickAgent.updateOnlineConfig(this);
		openMessageCenter();// 打开消息中心的方法
		// The HTTP client gets this screen's handler; onDestroy sets it back to null.
		VolleyHttpClient.mainHandler = handler;
	}
    // 打开消息中心的代码块
	private void openMessageCenter() {
		// 得到类型
		int type=getIntent().getIntExtra("msgtype", 0);
		   // Only msgtype 2, 4, 6 or 7 from the launching intent starts MyNewsCenterActivity; any
		   // other value, including a missing extra (read as 0), starts nothing. newInfo is copied
		   // in every case. Types 4 and 6 copy the same keys (uid, oid, sid, msgId). Type 2 copies
		   // status as typeStatus plus id, guid, msgId and a fixed sstatus "0". Type 7 copies uid,
		   // id and msgId. Missing int extras arrive as 0.
		   Intent intent = new Intent(this,MyNewsCenterActivity.class);
		   Bundle bundle=new Bundle();
		   bundle.putSerializable("newInfo", getIntent().getSerializableExtra("newInfo"));
		   // CLEAR_TOP: if a MyNewsCenterActivity is already in the task, the activities above it
		   // are closed and that one is reused.
		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (type==2) {
			Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");  
			   bundle.putInt("typeStatus", getIntent().getIntExtra("status", 0));
			   bundle.putInt("msgtype", getIntent().getIntExtra("msgtype", 0));
			   bundle.putInt("id", getIntent().getIntExtra("id", 0));
			   bundle.putInt("guid", getIntent().getIntExtra("guid", 0));
			   bundle.putString("sstatus", "0");
			   bundle.putInt("msgId", getIntent().getIntExtra("msgId", 0));
			   intent.putExtras(bundle);
			   startActivity(intent);
		}else if (type==4) {
			Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");  
			 bundle.putInt("msgtype", getIntent().getIntExtra("msgtype", 0));
			 bundle.putInt("uid", getIntent().getIntExtra("uid", 0));
			 bundle.putInt("oid", getIntent().getIntExtra("oid", 0));
			 bundle.putInt("sid", getIntent().getIntExtra("sid", 0));
			 bundle.putInt("msgId", getIntent().getIntExtra("msgId", 0));
			 intent.putExtras(bundle);
			 startActivity(intent);
		}else if (type==6) {
			Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");  
			 bundle.putInt("msgtype", getIntent().getIntExtra("msgtype", 0));
			 bundle.putInt("uid", getIntent().getIntExtra("uid", 0));
			 bundle.putInt("oid", getIntent().getIntExtra("oid", 0));
			 bundle.putInt("sid", getIntent().getIntExtra("sid", 0));
			 bundle.putInt("msgId", getIntent().getIntExtra("msgId", 0));
			 intent.putExtras(bundle);
			 startActivity(intent);
		}else if (type==7) {
			Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了"); 
			 bundle.putInt("msgtype", getIntent().getIntExtra("msgtype", 0));
			 bundle.putInt("uid", getIntent().getIntExtra("uid", 0));
			 bundle.putInt("id", getIntent().getIntExtra("id", 0));
			 bundle.putInt("msgId", getIntent().getIntExtra("msgId", 0));
			 intent.putExtras(bundle);
			 startActivity(intent);
		}
		
	}

	@Override
	protected void initViews() {
		// Only view lookups happen here; listeners are set in initListeners and popups in
		// initData.
		adBanner = (AdBannerView) findViewById(R.id.page_banner_view);
		cargoButton = (RelativeLayout) findViewById(R.id.hy);
		orderButton = (RelativeLayout) findViewById(R.id.dd);
		shipButton = (RelativeLayout) findViewById(R.id.jh);
		communityButton = (RelativeLayout) findViewById(R.id.qz);

		supplyList = (ListView) findViewById(R.id.lv_hy_list);

		shipTabText = (TextView) findViewById(R.id.jh_txt);
		homeTabText = (TextView) findViewById(R.id.home_txt);
		cargoTabText = (TextView) findViewById(R.id.hy_txt);
		orderTabText = (TextView) findViewById(R.id.dd_txt);
		meTabText = (TextView) findViewById(R.id.me_txt);

		shipIcon = (ImageView) findViewById(R.id.jh_ioc);
		homeIcon = (ImageView) findViewById(R.id.home_ioc);
		cargoIcon = (ImageView) findViewById(R.id.hy_ioc);
		orderIcon = (ImageView) findViewById(R.id.dd_ioc);
		meIcon = (ImageView) findViewById(R.id.me_ioc);
		
		cargoTab = (LinearLayout) findViewById(R.id.ll_hy);
		orderTab = (LinearLayout) findViewById(R.id.ll_dd);
		shipTab = (LinearLayout) findViewById(R.id.ll_jh);
		homeTab = (LinearLayout) findViewById(R.id.ll_home);
		meTab = (RelativeLayout) findViewById(R.id.rl_me);
	}

	@Override
	protected void initData() {
		// Both loads read JSON already cached in UserPrefs and make no network call.
		initAddShipPopup();// 实例化弹窗 初始化

		// loadShips and checkVersion use requestHelper, so it must be assigned before onResume
		// runs them; refreshLoginState assigns it again.
		requestHelper = ApiRequester.newInstance(this);

		loadAdvertisements();
		loadSupplies();
	}

	private void initAddShipPopup() {
		// Both popups use the same layout anchored to shipButton. Only this first one gets its
		// title, message and button texts here.
		addShipPopup = new ConfirmPopupWindow(this,
				R.layout.popu_version_check, shipButton, true);
		noButton = (TextView) addShipPopup.contentView.findViewById(R.id.tv_no);
		yesButton = (TextView) addShipPopup.contentView.findViewById(R.id.tv_yes);

		titleText = (TextView) addShipPopup.contentView.findViewById(R.id.tv_title);
		popupText = (TextView) addShipPopup.contentView.findViewById(R.id.tv_text);

		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);

		titleText.setText("添加船只");
		popupText.setText("您还没有船只，请先添加船只！！");
		noButton.setText("暂不添加");
		yesButton.setText("立即添加");

		confirmPopup = new ConfirmPopupWindow(this,
				R.layout.popu_version_check, shipButton, true);

		confirmNoButton = (TextView) confirmPopup.contentView.findViewById(R.id.tv_no);
		confirmYesButton = (TextView) confirmPopup.contentView.findViewById(R.id.tv_yes);

		// Routing these clicks to clickListener keeps confirmPopup's tv_yes/tv_no apart from the
		// tv_yes/tv_no cases in onViewClick, which close addShipPopup.
		confirmNoButton.setOnClickListener(clickListener);
		confirmYesButton.setOnClickListener(clickListener);
	}

	// 已登录时加载用户船只
	private void refreshLoginState() {

		// When online and logged in, reloads the ships. When offline, it hands handler to
		// NetConnectionChangeReceiver, which onDestroy clears again.
		requestHelper = ApiRequester.newInstance(this);
		UserPrefs.newInstance(this);
		// 判断互联网网络是否有连接
		if (CommonUtils.isNetworkAvailable(this)) {
			// Throughout this class a user counts as logged in when USER_KEY is non-empty and
			// USER_LOGIN_STATUS is not "1".
			if (!UserPrefs.getUSER_KEY().equals("")
					&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
				loadShips();
			}
		} else {
			// 交给网络状态广播接收者处理
			NetConnectionChangeReceiver.connectHandler = handler;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刚刚登陆时 ， 需要加载船舶
		shipsJson = null;
		ships.clear();
		refreshLoginState();

		if (resumeCount == 0) {
			resumeCount++;
			checkVersion();// 检查当前版本是否为最新版本
		}
		this.checkUmengFunction();// 判断当前的设备是否可以进行消息的推送
	}

	/**
	 * A device-token fetch starts only when online, tokenRequestState is 0 and the user is logged
	 * in; its result goes to AppHomeUmengCallback. Afterwards, push is disabled whenever USER_KEY
	 * is null or empty, and nothing in this method turns it back on.
	 */
	public void checkUmengFunction() {

		// 判断当前的网络是否有 //判断当前的Token值是否已经请求成功 // 判断当前用户是否已登陆
				if (CommonUtils.isNetworkAvailable(this) && this.tokenRequestState == 0
						&& !UserPrefs.getUSER_KEY().equals("")
						&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {

					UmengAgent agent = new UmengAgent(this);
					agent.asyncFetchDeviceToken(this,
							new AppHomeUmengCallback(this, agent));
				}
		
		if (UserPrefs.getUSER_KEY() == null || "".equals(UserPrefs.getUSER_KEY())) {
			PushAgent.getInstance(this).disable();
		} 
		
		
	}

	/**
	 * Registers when the token is longer than 12 characters and differs from the stored one, or
	 * whenever tokenRequestState is 0. Example: state 1 and the same token skips the request;
	 * state 0 always sends it. The token is saved to UserPrefs before the server answers. If
	 * USER_KEY is not numeric, parseInt throws before dtoken and dtype are added; the exception is
	 * printed and the request is still sent with empty params.
	 */
	final void registerDeviceToken(final String token) {
		String oldToken = UserPrefs.getDeviceToken();

		if ((token != null && token.length() > 12 && !oldToken.equals(token))
				|| this.tokenRequestState == 0) {
			UserPrefs.setDeviceToken(token);
			final String USER_KEY = UserPrefs.getUSER_KEY();

			JSONObject params = new JSONObject();

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("token", UserPrefs.getUSER_TOKEN());

			try {
				params.put("uid", Integer.parseInt(USER_KEY));
				params.put("dtoken", token);
				params.put("dtype", 2);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			requestHelper.RequestNetwork("/api/v1/common/device/registry",
					params, headers,
					new AppHomeDeviceTokenCallback(this));
		}

	}

	// 加载货源
	private void loadSupplies() {

		// Parses the cached supply list's "data" array item by item into SupplyModel with fastjson
		// and appends each to supplies. A missing or non-JSON cache throws JSONException, which is
		// printed. An empty array leaves the list with no adapter. supplies is never cleared, so a
		// second call would append the same items again.
		try {
			UserPrefs.newInstance(this);
			String supplyListJson = UserPrefs.getSupplyList();
			JSONObject supplyData = new JSONObject(supplyListJson);
			JSONArray suppliesJson = supplyData.getJSONArray("data");
			if (suppliesJson != null && suppliesJson.length() >= 1) {
				for (int i = 0; i < suppliesJson.length(); i++) {
					SupplyModel supply = JSON.parseObject(suppliesJson
							.getJSONObject(i).toString(), SupplyModel.class);
					supplies.add(supply);
				}

				supplyAdapter = new AppHomeSupplyAdapter(this, this, supplies,
						R.layout.supply_listview_item_new);
				supplyList.setAdapter(supplyAdapter);
				fitListViewHeight(supplyList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private List<SupplyModel> supplies = new ArrayList<SupplyModel>();
	private BaseListAdapter supplyAdapter = null;

	/**
	 * Measures every row unconstrained and sums the heights plus one divider between each pair of
	 * rows. Example: 3 rows of 120 px with 2 px dividers gives 360 + 2×2 = 364 px. The caller
	 * passes only lists with at least one row, so the divider count is never negative. Focus then
	 * moves to the banner.
	 */
	private void fitListViewHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight + (listview.getDividerHeight()) * (listAdapter.getCount() - 1);
		listview.setLayoutParams(params);
		adBanner.setFocusable(true);
		adBanner.setFocusableInTouchMode(true);
		adBanner.requestFocus();
	}

	/**
	 * This one handler is given to the banner, the HTTP client and the connectivity receiver, and
	 * it runs the delayed reset of exitPressed.
	 */
	private Handler handler = new AppHomeMessageHandler(this);
	HomeIocView.OnViewClickListener iocClickListener = new AppHomeIocViewListener(
			this);
	View.OnClickListener clickListener = new AppHomePopupClickListener(this);
	Handler uiHandler = new AppHomeRestartHandler(this);
	private ApiRequester requestHelper = null;

	private void loadShips() {

		// A cached response longer than 15 characters skips the request; a null or shorter value
		// requests /ships/{USER_KEY}, and the reply goes to AppHomeShipingCallback.
		if (shipsJson == null || shipsJson.length() <= 15) {
			Log.e("重新加载了用户的所有的船只", "重新加载了用户所有的船只");
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("token", UserPrefs.getUSER_TOKEN());

			requestHelper.RequestNetworkGet(
					"/api/v1/business/ships/" + UserPrefs.getUSER_KEY(),
					headers, new AppHomeShipingCallback(this));
		}
	}

	List<MyShipingInfo> ships = new ArrayList<MyShipingInfo>();
	/**
	 * Static, so the value is shared by every instance of this activity in the process.
	 * handleShipClick and handleCargoClick do nothing while it is null.
	 */
	static String shipsJson; // 缓存全局的shipsJson;

	/**
	 * 加载广告条
	 */
	private void loadAdvertisements() {
		// The "data" object must exist, otherwise JSONException skips the banner setup. A missing
		// "advertisement" array only means the banner is initialised with an empty list.
		UserPrefs.newInstance(this);

		try {
			String advertisementJson = UserPrefs.getCommon_Config();
			JSONObject json = new JSONObject(advertisementJson);
			JSONObject data = json.getJSONObject("data");
			JSONArray advs = data.optJSONArray("advertisement");

			for (int i = 0; advs != null && i < advs.length(); i++) {
				Advertise adv = new Advertise(advs.optJSONObject(i));
				this.advertises.add(adv);

				AdInfo adInfo = new AdInfo();
				adInfo.setAdvImg(adv.getPic());
				adInfo.setAdvDesc("");
				adInfos.add(adInfo);
			}

			adBanner.setClickFlag(CLICK_FLAG);
			adBanner.init(handler, adInfos);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListeners() {
		// The big buttons (hy, dd, jh, qz) open screens; the tab layouts (ll_*, rl_me) only change
		// the highlight, except rl_me, which also opens a screen.
		cargoButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		shipButton.setOnClickListener(this);
		communityButton.setOnClickListener(this);

		cargoTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);
		shipTab.setOnClickListener(this);
		homeTab.setOnClickListener(this);
		meTab.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// Button cases check UILApplication.networkAvailable first and show a toast when offline,
		// then send logged-out users to UserLoginActivity.
		switch (v.getId()) {
		case R.id.me:
			go_me();
			break;
		case R.id.ll_home:
			resetTabs();
			homeIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_03);
			homeTabText.setTextColor(Color.parseColor(SELECTED_COLOR));
			break;
		case R.id.ll_hy:
			resetTabs();
			cargoIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_05);
			cargoTabText.setTextColor(Color.parseColor(SELECTED_COLOR));
			break;
		// For a logged-in user, handleCargoClick decides between the add-ship popup and the cargo
		// page, based on shipsJson.
		case R.id.hy:
			if (UILApplication.networkAvailable) {
				UserPrefs.newInstance(AppHomeActivity.this);
				// 如果当前用户没有登陆。
				if (UserPrefs.getUSER_KEY().equals("")
						|| UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent); // 打开登录
				} else {

					handleCargoClick();
				}
			} else {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ll_jh:
			resetTabs();
			shipIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_07);
			shipTabText.setTextColor(Color.parseColor(SELECTED_COLOR));
			break;
		case R.id.jh:
			if (UILApplication.networkAvailable) {
				UserPrefs.newInstance(AppHomeActivity.this);
				if (UserPrefs.getUSER_KEY().equals("")
						|| UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					handleShipClick(R.id.jh);
				}
			} else {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_dd:
			resetTabs();
			orderIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_09);
			orderTabText.setTextColor(Color.parseColor(SELECTED_COLOR));
			break;
		case R.id.dd:
			if (UILApplication.networkAvailable) {
				UserPrefs.newInstance(AppHomeActivity.this);
				if (UserPrefs.getUSER_KEY().equals("")
						|| UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
					Intent intent = new Intent(AppHomeActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, UserInfoActivity.class);
					// Order button: logged-in users get UserInfoActivity on PAGE_ACCOUNT (1).
					intent.putExtra(EXTRA_PAGE_INDEX, PAGE_ACCOUNT);
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.rl_me:
			go_me();
			
			break;
		// These ids belong to addShipPopup; "yes" closes it and opens MyShipping to add a ship.
		case R.id.tv_yes:
			addShipPopup.closePopWindow();
			openMyShipping();

			break;
		case R.id.tv_no:
			addShipPopup.closePopWindow();

			break;
		case R.id.qz:
			if (UILApplication.networkAvailable) {
				UserPrefs.newInstance(AppHomeActivity.this);
				if (UserPrefs.getUSER_KEY().equals("")
						|| UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, CommunityActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The me tab is highlighted before the network and login checks, so it stays highlighted even
	 * when a toast or the login screen follows. Logged-in users get PAGE_PROFILE (0).
	 */
	public void go_me() {
		resetTabs();
		meIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_11);
		meTabText.setTextColor(Color.parseColor(SELECTED_COLOR));
		if (UILApplication.networkAvailable) {
			UserPrefs.newInstance(AppHomeActivity.this);
			if (UserPrefs.getUSER_KEY().equals("")
					|| UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
				Intent intent = new Intent(AppHomeActivity.this,
						UserLoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra(EXTRA_PAGE_INDEX, PAGE_PROFILE);
				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void openMyShipping() {
		Intent intent = new Intent(this, MyShipping.class);
		startActivity(intent);
	}

	/**
	 * Static, so the flag is shared across instances. The first back press sets it and shows a
	 * toast, and a task is posted to the main handler to run after 2000 ms. A back press while the flag
	 * is still set finishes and exits.
	 */
	static boolean exitPressed = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!exitPressed) {
				exitPressed = true;
				Toast.makeText(AppHomeActivity.this,
						R.string.exit_application, Toast.LENGTH_SHORT).show();
				handler.postDelayed(new AppHomeResetFlagTask(this), 2000);

			} else {
				this.finish();

				System.exit(0);
				AppActivityManager.instance().finishActivities();
			}
			break;
		}
		return false;
	}

	/**
	 * Does nothing until shipsJson is set. An empty "data" array shows the add-ship popup.
	 * Otherwise, when ships holds exactly one entry, that ship's sid, no and picture go to
	 * UpdatelLandView with param IMMEDIATELY; in any other case UserInfoActivity opens on
	 * PAGE_SHIP. The emptiness test uses the JSON array, while the one-ship test uses the ships
	 * list.
	 */
	private void handleShipClick(int resId) {

		if (shipsJson != null) {
			try {
				JSONObject data = new JSONObject(shipsJson);
				// This local array hides the static String of the same name for the rest of the
				// block.
				JSONArray shipsJson = data.getJSONArray("data");
				if (shipsJson == null || shipsJson.length() <= 0) {
					addShipPopup.showPopupWindow(); // 设置

				} else {
					if(resId == R.id.jh) {
						if(ships.size()==1) {
							MyShipingInfo sp = ships.get(0);
							Intent updateIntent = new Intent();
							updateIntent.putExtra("shipid",sp.getSid());
							updateIntent.putExtra("shipname",sp.getNo());
							updateIntent.putExtra("param","IMMEDIATELY");
							updateIntent.putExtra("photo",sp.getShipPic());
							updateIntent.setClass(this, UpdatelLandView.class);
							this.startActivity(updateIntent);
						} else {
							Intent intent = new Intent(this, UserInfoActivity.class);
							intent.putExtra(EXTRA_PAGE_INDEX, PAGE_SHIP);
							startActivity(intent);
						}
					}
					
				}
			} catch (JSONException e) {
				DialogHelper.dissmissProgressDialog();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击货源处理方法
	 */
	private void handleCargoClick() {
		// Same checks as handleShipClick: does nothing while shipsJson is null, shows addShipPopup
		// for an empty "data" array, and otherwise opens UserInfoActivity on PAGE_CARGO (3).
		if (shipsJson != null) {
			try {
				JSONObject data = new JSONObject(shipsJson);
				JSONArray shipsJson = data.getJSONArray("data");
				if (shipsJson == null || shipsJson.length() <= 0) {

					addShipPopup.showPopupWindow(); // 设置

				} else {
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.putExtra(EXTRA_PAGE_INDEX, PAGE_CARGO);
					startActivity(intent);
				}
			} catch (JSONException e) {
				DialogHelper.dissmissProgressDialog();
				e.printStackTrace();
			}
		}

	}

	// 请求最新的版本信息
	private void checkVersion() {
		// The server's reply is handled by AppHomeVersionCallback.
		requestHelper.RequestNetwork("/api/v1/common/version",
				new AppHomeVersionCallback(this));
	}

	/**
	 * apkUrl must be assigned before this is called; values shorter than 5 characters only produce
	 * a toast. With mounted storage, the ApkUpdate folder is prepared and DownloadManager saves
	 * the file there as <appId>.apk, shown in the Downloads UI.
	 */
	final void downloadApk() {
		if (apkUrl.length() < 5) {
			Toast.makeText(this, "无效链接地址,请重新操作", Toast.LENGTH_SHORT)
					.show();
		} else {
			boolean isExit = this.isExitExternalstorage();
			if (isExit) {
				String path = android.os.Environment
						.getExternalStorageDirectory() + "//ApkUpdate";
				this.prepareDownloadDir(path);

				DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				Request request = new Request(Uri.parse(apkUrl));
				UserPrefs.newInstance(this);

				request.setTitle("版本更新");
				request.setDestinationInExternalPublicDir("ApkUpdate",
						UserPrefs.getCommonDataAppId() + ".apk");
				request.setVisibleInDownloadsUi(true);
				downloadManager.enqueue(request);
			} else {
				Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean isExitExternalstorage() {
		// Only MEDIA_MOUNTED counts; for example, read-only storage returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 存在外存
			return true;
		}
		return false;
	}

	private void prepareDownloadDir(String path) {
		// An existing directory has its plain files deleted so old packages do not pile up. A
		// missing path is created with mkdirs. If a plain file exists at the path, mkdirs creates
		// nothing and nothing is deleted.
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			// 目标存在 --> 删除文件 -->新版本下载
			deleteFile(file);
		} else {
			// 目标不存在 --> 创建--> 新版本下载
			file.mkdirs();
		}
	}

	public static void deleteFile(File file) {
		// Deletes only the files directly inside the directory; subdirectories and their contents
		// are left as they are.
		String childFileName[] = file.list();
		for (String string : childFileName) {
			File file_1 = new File(file.getAbsolutePath() + "//" + string);
			if (file_1.isFile()) {
				file_1.delete();
			}
		}
	}

	// 请求公共的字段
	final void loadConfigs() {
		// Unlike the ship and device requests, this one sends no token header; the reply goes to
		// AppHomeConfigCallback.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");

		String url = "/api/v1/common/configs";

		requestHelper.RequestNetworkGet(url, headers,
				new AppHomeConfigCallback(this));

	}

	public Map<String, Object> getCityNameById(String cityId) {
		// Scans the cached location list for an entry whose sid, as text, equals cityId; if
		// several match, the last one wins. Then the first entry whose sid equals that pid gives
		// pName. Example: "12" matching {sid 12, name A, pid 3}, with {sid 3, name B} present,
		// yields cName A, pId 3, pName B. No match returns an empty map.
		Map<String, Object> cityInfo = new HashMap<String, Object>();
		List<LocationEntity> locationList = CommonConfigCache
				.getLocationEntity(this);
		for (LocationEntity locationEntity : locationList) {
			if (String.valueOf(locationEntity.getSid()).equals(cityId)) {
				String name = locationEntity.getName();
				cityInfo.put("cName", locationEntity.getName());
				cityInfo.put("pId", locationEntity.getPid());
			}
		}
		if (cityInfo.get("pId") != null) {
			int pId = Integer.parseInt(cityInfo.get("pId").toString());
			// 只取第一个匹配的省份
			for (LocationEntity locationEntity : locationList) {
				if (locationEntity.getSid() == pId) {
					String pname = locationEntity.getName();
					cityInfo.put("pName", locationEntity.getName());
					break;
				}
			}
		}
		return cityInfo;
	}

	/**
	 * Runs loadShips, checkVersion and loadConfigs one after another on its own thread when
	 * started.
	 */
	class StartupThread extends Thread {
		@Override
		public void run() {
			super.run();
			loadShips();
			checkVersion();
			loadConfigs();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handler references keeps the receiver and the HTTP client from
		// posting to the handler of a destroyed activity.
		NetConnectionChangeReceiver.connectHandler = null;
		VolleyHttpClient.mainHandler = null;
	}

	private void resetTabs() {
		
		// Puts every tab on its unselected icon (the _c_ drawables) and grey text; callers then
		// highlight a single tab.
		cargoIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_05);
		orderIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_09);
		homeIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_03);
		meIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_11);
		shipIcon.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_07);
		
		shipTabText.setTextColor(Color.parseColor("#4c4c4c"));
		cargoTabText.setTextColor(Color.parseColor("#4c4c4c"));
		homeTabText.setTextColor(Color.parseColor("#4c4c4c"));
		orderTabText.setTextColor(Color.parseColor("#4c4c4c"));
		meTabText.setTextColor(Color.parseColor("#4c4c4c"));
	}
}

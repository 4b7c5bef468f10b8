/*
 * Builds the app's home screen. It inflates the layout, binds the entry tiles, and fills an ad
 * banner and a supply list from JSON cached in UserPrefs. Each tile click first checks
 * UILApplication.networkAvailable and then CommonUtils.isLoading; when both pass it opens a screen
 * or posts an event code to the static eventHandler, and otherwise it opens UserLoginActivity.
 * onResume submits a ResetTaskRunnable to the thread pool, requests the unsigned-contract count
 * and hands uiHandler to SupplyInfoActivity. Network calls go through the shared ApiRequester
 * field, with callback objects that are each given this fragment.
 */
package cn.sydazo.columbus.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.pull.NetConnectionChangeReceiver;
import cn.sydazo.columbus.common.pull.UmengAgent;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.common.view.InnerListView;
import cn.sydazo.columbus.community.ui.CommunityActivity;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.contract.ContractsActivity;
import cn.sydazo.columbus.main.model.AdInfo;
import cn.sydazo.columbus.main.model.Advertise;
import cn.sydazo.columbus.main.util.BadgeView;
import cn.sydazo.columbus.main.view.AdBannerView;
import cn.sydazo.columbus.myship.ui.MyShipping;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.supply.SupplyListAdapter;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.SupplyModel;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装主界面fragment
 */
public class AppHomeFragemnt extends Fragment implements View.OnClickListener {

	private AdBannerView adBanner = null;
	private View rootView = null;
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
	/**
	 * Passed to adBanner.setClickFlag just before the banner is initialised with uiHandler.
	 */
	private static final int bannerClickFlag = 68;
	private static final int reservedCode = 834;
	/**
	 * checkUmengFunction asks for a device token only while this is 0, and registerDeviceToken
	 * sends the token whenever it is 0, even if the token has not changed.
	 */
	int deviceTokenSent = 0;
	/**
	 * A cached pool, so each onResume can run its ResetTaskRunnable on a new or reused worker
	 * thread.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	List<Advertise> advertises = new ArrayList<Advertise>();
	private ApiRequester requester = null;
	List<MyShipingInfo> shipInfos = new ArrayList<MyShipingInfo>();
	/**
	 * Static, so every instance of this fragment shares it. fetchShips skips the request once it
	 * holds more than 15 characters, and checkShipStatus parses its "data" array.
	 */
	static String shipsJson;
	List<SupplyModel> supplies = new ArrayList<SupplyModel>();
	SupplyListAdapter supplyAdapter = null;

	/**
	 * The four codes 0 to 3 are the message "what" values that postEvent sends to eventHandler.
	 */
	private static int msgGoMe = 0;
	private static int msgGoSupply = 1;
	private static int msgAddRefuel = 2;
	private static int msgShipList = 3;
	/**
	 * Public and static so another component can install it; postEvent silently drops events while
	 * it is null.
	 */
	public static Handler eventHandler = null;
	Activity activity;
	public BadgeView badgeView = null;
	private RelativeLayout bannerContainer;
	LinearLayout titleLayout;
	PullToRefreshScrollView refreshScrollView;
	private RelativeLayout shipEntry;
	private RelativeLayout supplyEntry;
	private RelativeLayout refuelEntry;
	private RelativeLayout communityEntry;
	private RelativeLayout contractEntry;
	private RelativeLayout meEntry;
	ImageView newBadgeIcon;
	private ImageView numberIcon;
	private InnerListView supplyListView;
	private TextView moreText;
	private TextView helpText;
	private TextView moreLinkText;
	Dialog addShipDialog;

	Dialog updateShipDialog;

	/**
	 * The same handler goes to the ad banner, the supply adapter, SupplyInfoActivity.handler and,
	 * when offline, NetConnectionChangeReceiver.connectHandler, so messages from all of these
	 * arrive here.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new HomeMessageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root's XML layout params are not resolved against
		// the container.
		rootView = inflater.inflate(R.layout.main_fragement_layout, null);
		// Order matters here. bindViews must run before initUi because the loaders use adBanner
		// and supplyListView. initUi sets requester and the activity field, and
		// buildUpdateShipDialog reads that activity field, so it has to come later.
		bindViews();
		ApiRequester.newInstance(getActivity());
		initUi();
		bindClickListeners();
		buildUpdateShipDialog();
		checkUmengFunction();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and on every unhide through onHiddenChanged, so each call queues
		// another task. requester is already set because onCreateView runs before onResume.
		executor.execute(new ResetTaskRunnable(this));
		requestUnsignContracts();
		SupplyInfoActivity.handler = uiHandler;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not trigger the lifecycle onResume, so it is called by
		// hand to refresh the screen the same way.
		if (!hidden) {
			this.onResume();

		}
	}

	/**
	 * Ships are fetched only when the device is online, the user key is non-empty and the login
	 * status is not "1". When offline, uiHandler is registered with the connectivity receiver
	 * instead.
	 */
	final void refreshUserState() {
		requester = ApiRequester.newInstance(getActivity());
		UserPrefs.newInstance(getActivity());
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			if (!UserPrefs.getUSER_KEY().equals("")
					&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
				fetchShips();
			}

		} else {
			NetConnectionChangeReceiver.connectHandler = uiHandler;
		}
	}

	public void checkUmengFunction() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// The token request runs only when the device is online, no token has been sent yet
			// and the same login condition used by refreshUserState holds.
			if (deviceTokenSent == 0) {
				if (!UserPrefs.getUSER_KEY().equals("")
						&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
					UmengAgent agent = new UmengAgent(getActivity());
					agent.asyncFetchDeviceToken(getActivity(),
							new AgentStartCallback(this, agent));
				}
			}
		}
		// Unlike the check above, this one also accepts a null key, and then turns off push
		// delivery.
		if (UserPrefs.getUSER_KEY() == null || "".equals(UserPrefs.getUSER_KEY())) {
			PushAgent.getInstance(getActivity()).disable(); // 设置用户未登录，则关闭推送功能
		}

	}

	final void registerDeviceToken(String deviceToken) {
		String oldToken = UserPrefs.getDeviceToken();
		// Sends when a non-null token differs from the stored one, or when nothing has been sent
		// yet. For example, stored "a" and incoming "b" sends; an equal token with deviceTokenSent
		// at 1 does not. The new token is saved before the request goes out.
		if ((deviceToken != null && !oldToken.equals(deviceToken)) || deviceTokenSent == 0) {
			UserPrefs.setDeviceToken(deviceToken);
			String userKey = UserPrefs.getUSER_KEY();
			JSONObject postObject = new JSONObject();
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Content-Type", "application/json");
			extraHeaders.put("token", UserPrefs.getUSER_TOKEN());
			try {
				// uid is put first, so a non-numeric user key makes parseInt throw before any
				// field is set, and the request is sent with an empty body.
				postObject.put("uid", Integer.parseInt(userKey));
				postObject.put("dtoken", deviceToken);
				postObject.put("dtype", 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			requester.RequestNetwork("/api/v1/common/device/registry",
					postObject, extraHeaders, new DeviceTokenCallback(this));

		}
	}

	private void requestUnsignContracts() {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Content-Type", "application/json");
		extraHeaders.put("token", UserPrefs.getUSER_TOKEN());
		// A GET carrying only the session token. UnreadCountCallback receives the response.
		requester.RequestNetworkGet("/api/v1/contracts/unsign", extraHeaders,
				new UnreadCountCallback(this));

	}

	/**
	 * 绑定显示控件
	 */
	private void bindViews() {
		adBanner = (AdBannerView) rootView.findViewById(R.id.page_banner_view);
		bannerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_titled);
		shipEntry = (RelativeLayout) rootView.findViewById(R.id.hy);
		supplyEntry = (RelativeLayout) rootView.findViewById(R.id.dd);
		refuelEntry = (RelativeLayout) rootView.findViewById(R.id.jh);
		communityEntry = (RelativeLayout) rootView.findViewById(R.id.qz);
		contractEntry = (RelativeLayout) rootView.findViewById(R.id.rl_ht);
		meEntry = (RelativeLayout) rootView.findViewById(R.id.me);
		newBadgeIcon = (ImageView) rootView.findViewById(R.id.iv_new);
		numberIcon = (ImageView) rootView.findViewById(R.id.iv_num);
		refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.sv);
		supplyListView = (InnerListView) rootView.findViewById(R.id.lv_hy_list);
		moreText = (TextView) rootView.findViewById(R.id.tv_more);
		moreLinkText = (TextView) rootView.findViewById(R.id.tv_more_ll);
		helpText = (TextView) rootView.findViewById(R.id.tv_help);
		// Called once the banner container is bound, because adjustBannerSize does nothing when it
		// is null.
		adjustBannerSize();
		// The title bar starts fully transparent.
		titleLayout.setAlpha(0);
	}

	/**
	 * 初始化数据
	 */
	private void initUi() {
		buildAddShipDialog();
		requester = ApiRequester.newInstance(getActivity());
		loadAdvertisements();
		loadSupplyList();
		captureActivity();
		setupRefresh();

		// Anchored to numberIcon, and kept empty and hidden until a count is set.
		badgeView = new BadgeView(getActivity(), numberIcon);
		badgeView.setText("");
		badgeView.hide();

	}

	private void adjustBannerSize() {
		if (bannerContainer != null) {
			// The cast requires the banner container's parent to be a FrameLayout; any other
			// parent type throws ClassCastException.
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) bannerContainer
					.getLayoutParams();
			int displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			// The banner keeps a 2:1 ratio, so a 1080-pixel-wide display gives a 1080 by 540
			// banner.
			params.height = displayWidth / 2;
			params.width = displayWidth;
			bannerContainer.setLayoutParams(params);
		}
	}

	private void setupRefresh() {
		ScrollView view = refreshScrollView.getRefreshableView();
		// The touch listener goes on the inner ScrollView, while refresh gestures are handled by
		// the pull-to-refresh wrapper.
		view.setOnTouchListener(new ScrollAlphaTouchListener(this));
		refreshScrollView.setOnRefreshListener(new HomeRefreshListener(this));
	}

	private void captureActivity() {
		activity = getActivity();
	}

	/**
	 * 绑定点击动作
	 */
	private void bindClickListeners() {
		shipEntry.setOnClickListener(this);
		supplyEntry.setOnClickListener(this);
		refuelEntry.setOnClickListener(this);
		communityEntry.setOnClickListener(this);
		contractEntry.setOnClickListener(this);
		meEntry.setOnClickListener(this);
		moreText.setOnClickListener(this);
		moreLinkText.setOnClickListener(this);
		helpText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jh: // 加油
			go_addRefuel();
			break;
		case R.id.dd: // 供需
			onSupplyClicked();
			break;
		// The ship tile and both "more" links fall through to the same handler.
		case R.id.hy: // 船运
		case R.id.tv_more:
		case R.id.tv_more_ll:
			onMoreClicked();
			break;
		case R.id.qz: // 港口圈
			openLoggedIn(CommunityActivity.class);
			break;
		case R.id.rl_ht: // 合同
			openLoggedIn(ContractsActivity.class);
			break;

		case R.id.me: // 个人
			go_me();
			break;

		case R.id.tv_help:
			// Help needs only a network connection, not a logged-in user.
			if (!UILApplication.networkAvailable) {
				Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				Intent helpIntent = new Intent(getActivity(), AppHelpActivity.class);
				startActivity(helpIntent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
	}

	private void onMoreClicked() {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			if (CommonUtils.isLoading(getActivity().getApplicationContext())) {
				// A logged-in user goes through the ship checks instead of opening a screen
				// directly.
				checkShipStatus();
			} else {
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}

		}
	}

	private void onSupplyClicked() {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			if (CommonUtils.isLoading(getActivity().getApplicationContext())) {
				postEvent(msgGoSupply);
			} else {
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

	/**
	 * Shared by the community and contract tiles: when online, it opens the given screen if logged
	 * in and the login screen otherwise.
	 */
	private void openLoggedIn(Class<?> screen) {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			if (CommonUtils.isLoading(getActivity().getApplicationContext())) {
				Intent intent = new Intent(getActivity(), screen);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}

		}
	}

	private void postEvent(int eventCode) {
		if (eventHandler != null)
			eventHandler.sendEmptyMessage(eventCode);
	}

	/***
	 * 发送消息:我的界面
	 */
	public void go_me() {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {

			UserPrefs.newInstance(getActivity());
			if (CommonUtils.isLoading(getActivity().getApplicationContext())) {
				postEvent(msgGoMe);
			} else {
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

	/***
	 * 发送消息:加油界面
	 */
	public void go_addRefuel() {
		if (!UILApplication.networkAvailable) {
			Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			UserPrefs.newInstance(getActivity());
			if (CommonUtils.isLoading(getActivity().getApplicationContext())) {
				postEvent(msgAddRefuel);
			} else {
				Intent intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

	private void checkShipStatus() {
		// First case: with no cached ship JSON or an empty ship list, the add-ship dialog is
		// shown.
		if (shipsJson == null || shipInfos.size() == 0) {
			if (addShipDialog != null) {
				addShipDialog.show();
			}
			return;
		}

		// shipsJson is always non-null at this point, so only savedShipTag decides the branch. A
		// non-empty "data" array posts msgShipList, and an empty one shows the add-ship dialog.
		if (shipsJson != null && UserInfoActivity.savedShipTag != null) {
			try {
				JSONObject jsonShipObject = new JSONObject(shipsJson);
				JSONArray jsonArray = jsonShipObject.getJSONArray("data");
				if (null != jsonArray && jsonArray.length() > 0) {
					postEvent(msgShipList);
				} else {
					if (addShipDialog != null) {
						addShipDialog.show();
					}
				}

			} catch (JSONException e) {
				DialogHelper.dissmissProgressDialog();
				e.printStackTrace();
			}
		} else {
			// Reached when savedShipTag is null; this shows the dialog asking to update expired
			// ships.
			if (updateShipDialog != null) {
				updateShipDialog.show();
			}
		}
	}

	final void openMyShipping() {
		Intent intent = new Intent(getActivity(), MyShipping.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void loadSupplyList() {
		JSONObject jsonObject = null;

		try {
			UserPrefs.newInstance(getActivity());
			jsonObject = new JSONObject(UserPrefs.getSupplyList());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The adapter is built only when the cached list has at least one entry. An empty
			// cache leaves supplyAdapter null, which makes refreshSupplyList, updateShips and
			// setShipVisible skip the adapter.
			if (null != jsonArray && jsonArray.length() >= 1) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					SupplyModel model = JSON.parseObject(object.toString(), SupplyModel.class);
					supplies.add(model);
				}

				supplyAdapter = new SupplyListAdapter(getActivity(), supplies, uiHandler, supplyListView, null);
				supplyListView.setAdapter(supplyAdapter);

				// Once the list is filled, focus is moved to the banner.
				adBanner.setFocusable(true);
				adBanner.setFocusableInTouchMode(true);
				adBanner.requestFocus();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void refreshSupplyList() {
		if (supplies != null && supplyAdapter != null) {
			JSONObject jsonObject = null;
			try {
				UserPrefs.newInstance(getActivity());
				String supplyJson = UserPrefs.getSupplyList();
				jsonObject = new JSONObject(supplyJson);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The same list object is cleared and refilled only when the new data is
				// non-empty, so an empty response keeps the items already shown.
				if (null != jsonArray && jsonArray.length() >= 1) {
					supplies.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						SupplyModel model = JSON.parseObject(object.toString(), SupplyModel.class);
						supplies.add(model);
					}

					supplyAdapter.setArray(supplies);
					supplyAdapter.notifyDataSetChanged();

					adBanner.setFocusable(true);
					adBanner.setFocusableInTouchMode(true);
					adBanner.requestFocus();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/***
	 * 从网络上异步获取船只信息
	 */
	private void fetchShips() {
		// Requests ships when the shared cache is missing or holds 15 characters or fewer; a
		// 40-character cache skips the call.
		if (shipsJson == null || shipsJson.length() <= 15) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Content-Type", "application/json");
			extraHeaders.put("token", UserPrefs.getUSER_TOKEN());
			requester.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(),
					extraHeaders, new MyShipInfoResponseHandler(this));
		}
	}

	private void loadAdvertisements() {
		UserPrefs.newInstance(getActivity());
		try {
			JSONObject jsonObject = new JSONObject(UserPrefs.getCommon_Config());
			JSONObject dataObject = jsonObject.optJSONObject("data");
			// opt lookups make a missing "data" object or "advertisement" array give zero ads
			// rather than an exception.
			JSONArray jsonArray = dataObject == null ? null : dataObject.optJSONArray("advertisement");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				// Each ad is added to both lists together, so banner position i matches
				// advertises.get(i).
				Advertise advertise = new Advertise(object);
				advertises.add(advertise);
				AdInfo newInfo = new AdInfo();
				newInfo.setAdvImg(advertise.getPic());
				newInfo.setAdvDesc("");
				adInfos.add(newInfo);
			}
			adBanner.setClickFlag(bannerClickFlag);
			// Initialised even with no ads, in which case the banner has an empty list and the
			// default drawable.
			adBanner.init(uiHandler, adInfos, R.drawable.moren);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 异步获取常用配置字典信息
	 */
	final void fetchCommonConfigs() {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Content-Type", "application/json");
		// Unlike the other requests, this one sends no token header.
		requester.RequestNetworkGet("/api/v1/common/configs", extraHeaders, new CommonConfigResponseHandler(
				this));
	}

	private void buildAddShipDialog() {
		CustomizeDialogWin.Builder builder = new CustomizeDialogWin.Builder(getActivity(), "立即添加",
				"暂不添加", "添加船只", "您还没有船只，请先添加船只！！", false);

		builder.setYesListener(new ConfirmDialogListener(this));

		// Built once in initUi and reused by checkShipStatus.
		addShipDialog = builder.create();

	}

	public Map<String, Object> getCityNameById(String ID) {
		List<LocationEntity> locationEntity = CommonConfigCache.getLocationEntity(getActivity());
		Map<String, Object> map = new HashMap<String, Object>();
		// Scans every entry without breaking, so if several entries share the sid, the last one
		// sets cName and pId.
		for (LocationEntity entity : locationEntity) {
			if (String.valueOf(entity.getSid()).equals(ID)) {
				entity.getName();
				map.put("cName", entity.getName());
				map.put("pId", entity.getPid());
			}
		}
		// Second pass: looks up the parent whose sid equals pId and stores its name as pName. For
		// example, ID "12" with pid 3 gives cName, pId 3, and the name of sid 3 as pName. With no
		// match the map comes back empty.
		if (null != map.get("pId")) {
			int pId = Integer.parseInt(map.get("pId").toString());
			for (LocationEntity entity : locationEntity) {
				if (entity.getSid() == pId) {
					entity.getName();
					map.put("pName", entity.getName());
					break;
				}
			}
		}
		return map;
	}

	final void fetchShipDetail() {
		// Checks for a missing activity or context before CommonUtils.isLoading, so the call does
		// nothing once the fragment is detached.
		if (this.getActivity() != null && this.getActivity().getApplicationContext() != null &&  CommonUtils.isLoading(this.getActivity().getApplicationContext())) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Content-Type", "application/json");
			extraHeaders.put("token", UserPrefs.getUSER_TOKEN());
			requester.RequestNetworkGet("/api/v1/business/shipd/" + UserPrefs.getUSER_KEY(), 
					extraHeaders, new CheckShipCallback(this));
		}
	}

	private void buildUpdateShipDialog() {
		// Uses the activity field rather than getActivity(), so it depends on captureActivity
		// having already run in initUi.
		CustomizeDialogWin.Builder builder = new CustomizeDialogWin.Builder(activity, "立即更新船盘",
				"暂不更新", "船盘更新", "您的船盘全部过期,是否立即更新？", false);

		builder.setYesListener(new UpdateShipClickListener(this));
		updateShipDialog = builder.create();
	}

	/***
	 * 拉取默认的manifest
	 */
	final void fetchDefaultManifest() {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Content-Type", "application/json");
		// The uid header is added only for the same logged-in state used elsewhere; without it the
		// request is sent with just the content type.
		if (!UserPrefs.getUSER_KEY().equals("")
				&& !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
			if (UserPrefs.getUSER_KEY() != null) {
				extraHeaders.put("uid", UserPrefs.getUSER_KEY());
			}
		}
		requester.RequestNetworkGet("/api/v1/business/manifests/default", extraHeaders, new SupplyListCallback(
				this));
	}

	public void updateShips(List<MyShipingInfo> shipInfos) {
		// Keeps the caller's list instead of copying it, and the adapter is given the same list.
		this.shipInfos = shipInfos;
		if (supplyAdapter != null) {
			supplyAdapter.setArrMyships(shipInfos);
		}
	}

	/**
	 * When run, it issues the ship request and then the config request from its own thread.
	 */
	class DataLoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			fetchShips();
			fetchCommonConfigs();

		}
	}

	public void setShipVisible(String content) {
		
		// Ignored while there is no adapter or the content is null.
		if (supplyAdapter != null && content != null) {
			supplyAdapter.setCheckShipIsVisible(content);
		}

	}

}

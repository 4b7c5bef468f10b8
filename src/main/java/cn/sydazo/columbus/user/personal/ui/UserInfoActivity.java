/*
 * Main tabbed screen that swaps five fragments (home, find goods, supply, orders, me) inside one
 * container and checks login before any tab opens. onCreate picks the starting tab from the
 * launching intent, greys every tab and colours the chosen one, then opens the message centre when
 * a push-message type is present. On resume it requests the version once, plus the ship list, ship
 * detail and unread count. The ship list fields and the static savedShipTag decide whether the
 * find-goods and supply tabs open or the four ship binding dialogs start; those dialogs share
 * shipFormData, which the submit methods read. It also downloads and installs updates, sends Baidu
 * location fixes, and exits when back is pressed while an exit is pending.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.download.ApkDownloader;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.network.VolleyHttpClient;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.AddShipInfoDialog;
import cn.sydazo.columbus.common.view.AddShipStateDialog;
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.common.view.RealNameDialog;
import cn.sydazo.columbus.common.view.ShipAddDialog;
import cn.sydazo.columbus.common.view.ShipTagTipDialog;
import cn.sydazo.columbus.common.view.VersionDialogWin;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.ui.AppHomeFragemnt;
import cn.sydazo.columbus.main.ui.MyNewsCenterActivity;
import cn.sydazo.columbus.main.util.BadgeView;
import cn.sydazo.columbus.order.ui.OrderFragment;
import cn.sydazo.columbus.user.login.ui.RegisteredActivity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要页面
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Intent extra holding the starting tab index; highlightSelectedTab and initData define which
     * value opens which tab.
     */
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private static final String SELECTED_TAB_COLOR = "#53bcff";
    private static final int REQUEST_CODE_FIRST = 12111;
    private static final int REQUEST_CODE_SECOND = 21222;
    private static final int REQUEST_CODE_THIRD = 222;
    private static final int REQUEST_CODE_FOURTH = 333;

    private static final String ADDRESS_TYPE_ALL = "all";
    private static final String COORD_TYPE_BD09LL = "bd09ll";
    private static final int LOCATION_SCAN_SPAN = 5000;

    /**
     * Static, so every instance shares it; the first back press in onKeyDown sets it, and while it
     * is true the next back press ends the process.
     */
    static boolean isExitPending = false;
    /**
     * Counts resumes made while logged in, across all instances in the process, so the version
     * check in onResume fires only when the count first reaches 1.
     */
    public static int resumeCount = 0;
    /**
     * Static ship tag; openSupplyTab opens the supply tab only when this is non-null, and
     * otherwise shows shipUpdateDialog.
     */
    public static String savedShipTag = null;

    ImageView navIconSupply;
    TextView navTextSupply;
    ImageView navIconMe;
    TextView navTextMe;

    Dialog shipUpdateDialog;
    ProgressDialog downloadProgressDialog;

    private LinearLayout supplyTabLayout;
    private LinearLayout findGoodsTabLayout;
    private LinearLayout orderTabLayout;
    LinearLayout homeTabLayout;
    private ImageView navIconFindGoods;
    private ImageView navIconOrder;
    private TextView navTextFindGoods;
    private TextView navTextOrder;
    private ImageView navIconHome;
    private TextView navTextHome;
    private RelativeLayout meTabLayout;

    UserInfoFragemnt userInfoFragment;
    private FindGoodsFragment findGoodsFragment;
    private OrderFragment orderFragment;
    AppHomeFragemnt appHomeFragment;
    SupplyFragemnt supplyFragment;

    BadgeView badgeView;
    private View badgeAnchorView;
    private Fragment currentFragment;
    private FragmentManager fragmentManager2;
    private FragmentTransaction fragmentTransaction2;
    private int selectedPageIndex = 0;
    Dialog versionDialog;
    Dialog shipTagTipDialog;

    /**
     * shipList and shipListJson must both be filled for the find-goods and supply tabs to open; a
     * list of exactly one ship sends find goods straight to UpdatelLandView.
     */
    List<MyShipingInfo> shipList = new ArrayList<>();
    /**
     * submitShipDispatch parses this as an integer sid, so it must hold digits before that method
     * runs.
     */
    String shipIdText;
    /**
     * Raw ship list response; requestShipList sets it to null, so until it is set again the tab
     * handlers start the binding dialogs.
     */
    String shipListJson;

    /**
     * One object for the activity's life, never reassigned here: all four binding dialogs write
     * into it and the submit methods read from it, so values from an earlier binding attempt stay
     * in it.
     */
    JSONObject shipFormData = new JSONObject();
    ShipTagTipDialog.Builder shipTagDialogBuilder;

    AddShipStateDialog.AddShipStateBuilder firstStepDialog;
    private ShipAddDialog.ShipAddDialogBuilder secondStepDialog;
    private AddShipInfoDialog.AddShipInfoBuilder thirdStepDialog;
    private RealNameDialog.RealNameDialogBuilder fourthStepDialog;

    private ApiRequester requestClient;
    String downloadUrl = null;

    /**
     * Also published through static fields to VolleyHttpClient, AppHomeFragemnt, UserLoginActivity
     * and RegisteredActivity, and used to post the delayed exit-flag reset.
     */
    public Handler mainHandler = new NavigationHandler(this);

    /**
     * Registered for CommonConfigCache.UPDATE_SHIP_DETAIL_ACTION in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver messageReceiver = new LoginStateReceiver(this);
    /**
     * LocationReceiver sends message 888 here, but only while no position has been sent.
     */
    @SuppressLint("HandlerLeak")
    Handler locationHandler = new UpdateHandler(this);
    private LocationClient locationClient = null;
    private LocationReceiver locationListener;
    private double latitude;
    private double longitude;
    /**
     * sendLocation increments this on each send; while it is zero every location fix posts message
     * 888.
     */
    private int locationReportCount = 0;
    /**
     * Stays empty until a fix arrives; sendLocation sends nothing while this is null or at most
     * two characters long.
     */
    private String currentAddress = "";

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so any view lookup made while the base class
        // creates the activity finds this layout.
        setContentView(R.layout.user_info_layout);
        // If extras exist but lack pageIndex, getInt returns its default 0, the me tab; with no
        // extras at all the index becomes 5, the home tab.
        if (getIntent().getExtras() != null) {
            selectedPageIndex = getIntent().getExtras().getInt(PAGE_INDEX_KEY);
        } else {
            selectedPageIndex = 5;
            Log.e("没有选定时跳转到首页", "没有选定时跳转到首页");
        }
        super.onCreate(savedInstanceState);
        // Static handoff of this activity's handler to the HTTP client; an instance created later
        // overwrites it.
        VolleyHttpClient.mainHandler = mainHandler;
        registerBoradcastReceiver();

        MobclickAgent.updateOnlineConfig(UserInfoActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        AppActivityManager.instance().onCreate(this);

        // Greys all five tabs first so that only the tab picked by selectedPageIndex ends up
        // coloured; both calls need the views found in initViews.
        resetTabStyles();
        highlightSelectedTab();
        initDialogs();
        initShipUpdateDialog();
        // Runs last, so a push message opens the message centre over tabs that are already set up.
        handleMessageIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in means a non-empty user key and a login status other than "1"; showUnReadFlag
        // uses the same test, and checkIsLogin uses its inverse.
        if (!UserPrefs.getUSER_KEY().equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
            resumeCount++;
            // 仅在第一次进入时检查版本
            if (resumeCount == 1) {
                requestVersion();
            }
            requestShipList();
        } else {
            // badgeView is created in initData, so it must exist before this hide runs.
            badgeView.hide();
        }
        showUnReadFlag();
        // Runs even when logged out, with whatever user key is stored appended to the path.
        requestShipDetail();
    }

    /*
     * 初始化版本更新dialog
     */
    private void initDialogs() {
        final VersionDialogWin.Builder versionDlgBuilder = new VersionDialogWin.Builder(this);
        // The yes and no buttons get separate listener objects that hold this activity.
        versionDlgBuilder.setYesListener(new ConfirmClickListener(this));
        versionDlgBuilder.setNoListener(new DismissDialogListener(this));
        versionDialog = versionDlgBuilder.create();
        // The ship tag tip dialog is built here, but no method in this class shows it.
        shipTagDialogBuilder = new ShipTagTipDialog.Builder(this);
        shipTagTipDialog = shipTagDialogBuilder.create();
    }

    /*
     * 船舶信息更新Dialog
     */
    private void initShipUpdateDialog() {
        // openSupplyTab shows this dialog when ships exist but savedShipTag is null; the final
        // false goes to the builder unchanged.
        CustomizeDialogWin.Builder dialogBuilder = new CustomizeDialogWin.Builder(this, "立即更新船盘", "暂不更新", "船盘更新",
                "您的船盘全部过期,是否立即更新？", false);
        dialogBuilder.setYesListener(new UpdateShipClickListener(this));
        shipUpdateDialog = dialogBuilder.create();
    }

    /*
     * 获取版本信息
     */
    private void requestVersion() {
        // Called only from onResume, on the first logged-in resume counted by resumeCount.
        requestClient.RequestNetwork("/api/v1/common/version", new ShipDataCallback(this));
    }

    /*
     * 获取船舶信息
     */
    final void requestShipList() {
        // Cleared before the request so that a stale list is not used while the new one loads.
        shipListJson = null;
        Map<String, String> params = new HashMap<>();
        // Each request map in this class carries the stored token, and most also carry a JSON
        // content type; the map is passed to ApiRequester along with the path.
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        // The user key forms the last path segment.
        requestClient.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(), params,
                new ShipListCallback2(this));
    }

    /*
     * 获取船舶标签信息
     */
    final void requestShipTags() {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        // Unlike the ship list request, the path carries no user key; only the token in the map
        // identifies the user.
        requestClient.RequestNetworkGet("/api/v1/business/ship/s/tag", params, new ShipCheckCallback(this));
    }

    /*
     * 获取未读消息数量
     */
    public void showUnReadFlag() {
        if (!UserPrefs.getUSER_KEY().equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
            Map<String, String> params = new HashMap<>();
            params.put("token", UserPrefs.getUSER_TOKEN());
            // Unlike the other GET requests here, this map holds only the token.
            requestClient.RequestNetworkGet("/api/v1/user/message/unread/count", params, new UnreadCountCallback(this));
        } else {
            badgeView.hide();
        }
    }

    /**
     * Must run after initViews, because the badge attaches to badgeAnchorView; after toggle and
     * hide it ends up hidden.
     */
    private void initBadge() {
        badgeView = new BadgeView(this, badgeAnchorView);
        badgeView.setBadgePosition(2);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setTextSize(8);
        badgeView.setBadgeMargin(0, 0);
        badgeView.toggle();
        badgeView.hide();
    }

    /**
     * Must stay in step with the switch in initData: 0 me, 1 order, 2 and 4 find goods, 3 supply,
     * 5 home; any other value leaves every tab grey.
     */
    private void highlightSelectedTab() {
        switch (selectedPageIndex) {
        case 0:
            navIconMe.setBackgroundResource(R.drawable.chuan_anzhuo_nav_11);
            navTextMe.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
            break;
        case 1:
            navIconOrder.setBackgroundResource(R.drawable.chuan_anzhuo_nav_09);
            navTextOrder.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
            break;
        case 2:
        case 4:
            navIconFindGoods.setBackgroundResource(R.drawable.chuan_anzhuo_nav_07);
            navTextFindGoods.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
            break;
        case 3:
            navIconSupply.setBackgroundResource(R.drawable.chuan_anzhuo_nav_05);
            navTextSupply.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
            break;
        case 5:
            navIconHome.setBackgroundResource(R.drawable.chuan_anzhuo_nav_03);
            navTextHome.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.instance().onDestroy(this);
        // Pairs with registerBoradcastReceiver in onCreate; Android throws if the receiver was
        // never registered.
        unregisterReceiver(messageReceiver);
        // destroyGps checks that initGps ran before it stops the client.
        destroyGps();
    }

    @Override
    protected void initViews() {
        // Id mapping: hy is supply, gxcp find goods, dd order, me the me tab, home the home tab;
        // the matching _ioc and _txt ids are each tab's icon and label.
        supplyTabLayout = (LinearLayout) findViewById(R.id.hy);
        findGoodsTabLayout = (LinearLayout) findViewById(R.id.gxcp);
        orderTabLayout = (LinearLayout) findViewById(R.id.dd);
        meTabLayout = (RelativeLayout) findViewById(R.id.me);
        homeTabLayout = (LinearLayout) findViewById(R.id.home);

        // initBadge anchors the unread badge to this view.
        badgeAnchorView = findViewById(R.id.v_right);
        navIconSupply = (ImageView) findViewById(R.id.hy_ioc);
        navIconOrder = (ImageView) findViewById(R.id.dd_ioc);
        navIconMe = (ImageView) findViewById(R.id.me_ioc);
        navIconHome = (ImageView) findViewById(R.id.home_ioc);
        navIconFindGoods = (ImageView) findViewById(R.id.gxcp_ioc);
        navTextSupply = (TextView) findViewById(R.id.hy_txt);
        navTextOrder = (TextView) findViewById(R.id.dd_txt);
        navTextMe = (TextView) findViewById(R.id.me_txt);
        navTextHome = (TextView) findViewById(R.id.home_txt);
        navTextFindGoods = (TextView) findViewById(R.id.gxcp_txt);
    }

    @Override
    protected void initData() {
        // requestClient is created here, so every request method depends on initData having run
        // first.
        requestClient = ApiRequester.newInstance(this);
        // The fragments and fragmentManager2 must both exist before the switchContent call below.
        initAllFragment();
        fragmentManager2 = this.getSupportFragmentManager();
        // An index outside 0 to 5 shows no fragment at all.
        switch (selectedPageIndex) {
        case 0:
            this.switchContent(userInfoFragment);
            break;
        case 1:
            this.switchContent(orderFragment);
            break;
        case 3:
            this.switchContent(supplyFragment);
            break;
        case 2:
        case 4:
            this.switchContent(findGoodsFragment);
            break;
        case 5:
            this.switchContent(appHomeFragment);
            break;
        default:
            break;
        }
        // onResume and showUnReadFlag call badgeView.hide, so the badge must be built here before
        // they run.
        initBadge();
    }

    @Override
    protected void initListeners() {
        // The activity itself is the click listener for all five tabs.
        supplyTabLayout.setOnClickListener(this);
        orderTabLayout.setOnClickListener(this);
        findGoodsTabLayout.setOnClickListener(this);
        homeTabLayout.setOnClickListener(this);
        meTabLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // With no network, a tap on any tab only shows a toast; the check reads a static flag on
        // UILApplication instead of querying connectivity.
        if (!UILApplication.networkAvailable) {
            Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
            case R.id.hy:
                openSupplyTab();
                break;
            case R.id.dd:
                openOrderTab();
                break;
            case R.id.home:
                // The home tab refreshes the unread count before its login check runs; when logged
                // out, showUnReadFlag only hides the badge.
                showUnReadFlag();
                openHomeTab();
                break;
            case R.id.gxcp:
                openFindGoodsTab();
                break;
            case R.id.me:
                openMeTab();
                break;
            default:
                break;
            }
        }
    }

    final void openHomeTab() {
        // Like every tab opener, this returns without changing the selection when checkIsLogin has
        // started the login screen.
        if (!checkIsLogin()) {
            return;
        }
        resetTabStyles();
        navIconHome.setBackgroundResource(R.drawable.chuan_anzhuo_nav_03);
        navTextHome.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
        this.switchContent(appHomeFragment);
    }

    private void openMeTab() {
        if (!checkIsLogin()) {
            return;
        }
        resetTabStyles();
        navIconMe.setBackgroundResource(R.drawable.chuan_anzhuo_nav_11);
        navTextMe.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
        this.switchContent(userInfoFragment);
    }

    private void openOrderTab() {
        if (!checkIsLogin()) {
            return;
        }
        resetTabStyles();
        navIconOrder.setBackgroundResource(R.drawable.chuan_anzhuo_nav_09);
        navTextOrder.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
        this.switchContent(orderFragment);
    }

    final void openFindGoodsTab() {
        if (!checkIsLogin()) {
            return;
        }
        // Needs both the raw JSON and a non-empty parsed list; if either is missing, the binding
        // dialogs start instead.
        if ((shipListJson != null) && (shipList.size() != 0)) {
            try {
                // getJSONArray throws JSONException when data is missing or not an array, which
                // the catch below handles.
                JSONArray shipArray = new JSONObject(shipListJson).getJSONArray("data");
                // An empty data array does nothing: no tab change and no navigation.
                if ((shipArray != null) && (shipArray.length() > 0)) {
                    // The branch counts shipList, not the JSON array. One ship opens
                    // UpdatelLandView with its id, number and photo and leaves the tab highlight
                    // unchanged; three ships switch to the find-goods fragment.
                    if (shipList.size() == 1) {
                        MyShipingInfo shipModel = shipList.get(0);
                        Intent intent = new Intent();
                        intent.putExtra("shipid", shipModel.getSid());
                        intent.putExtra("shipname", shipModel.getNo());
                        intent.putExtra("photo", shipModel.getShipPic());
                        intent.setClass(this, UpdatelLandView.class);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } else {
                        resetTabStyles();
                        navIconFindGoods.setBackgroundResource(R.drawable.chuan_anzhuo_nav_07);
                        navTextFindGoods.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
                        this.switchContent(findGoodsFragment);
                    }
                }
            } catch (JSONException e) {
                // Dismisses the shared progress dialog in case one is showing; the current tab
                // stays as it was.
                DialogHelper.dissmissProgressDialog();
                e.printStackTrace();
            }
        } else {
            showShipBindingSteps();
        }
    }

    private void openSupplyTab() {
        if (!checkIsLogin()) {
            return;
        }
        if ((shipListJson != null) && (shipList.size() != 0)) {
            // With ships present, savedShipTag decides: non-null opens the supply tab once the
            // data array parses and is non-empty, and null shows shipUpdateDialog.
            if ((shipListJson != null) && (savedShipTag != null)) {
                try {
                    JSONArray shipArray = new JSONObject(shipListJson).getJSONArray("data");
                    if ((shipArray != null) && (shipArray.length() > 0)) {
                        resetTabStyles();
                        navIconSupply.setBackgroundResource(R.drawable.chuan_anzhuo_nav_05);
                        navTextSupply.setTextColor(Color.parseColor(SELECTED_TAB_COLOR));
                        this.switchContent(supplyFragment);
                    }
                } catch (JSONException e) {
                    DialogHelper.dissmissProgressDialog();
                    e.printStackTrace();
                }
            } else if (shipUpdateDialog != null) {
                shipUpdateDialog.show();
            }
        } else {
            showShipBindingSteps();
        }
    }

    /**
     * 切换fragment
     */
    public void switchContent(Fragment fg) {
        // A transaction begins on every call but is committed only when fg differs from the
        // current fragment, so passing the current fragment changes nothing.
        fragmentTransaction2 = fragmentManager2.beginTransaction();
        // With no current fragment, fg is added, or shown if already added; otherwise the current
        // one is hidden and fg is added or shown. Example: home shown and order never added, so
        // home is hidden and order added.
        if (currentFragment == null || (currentFragment != null && currentFragment != fg)) {
            if (currentFragment == null) {
                if (!fg.isAdded()) {
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved.
                    fragmentTransaction2.add(R.id.user_info_fragment, fg).commitAllowingStateLoss();
                } else {
                    fragmentTransaction2.show(fg).commitAllowingStateLoss();
                }
            } else {
                if (!fg.isAdded()) {
                    fragmentTransaction2.hide(currentFragment).add(R.id.user_info_fragment, fg)
                            .commitAllowingStateLoss();
                } else {
                    fragmentTransaction2.hide(currentFragment).show(fg).commitAllowingStateLoss();
                }
            }
        }
        // Recorded even when nothing was committed, so the next switch hides this fragment.
        currentFragment = fg;
    }

    // 初始化fragment
    public void initAllFragment() {
        userInfoFragment = new UserInfoFragemnt();
        findGoodsFragment = new FindGoodsFragment();
        orderFragment = new OrderFragment();
        appHomeFragment = new AppHomeFragemnt();
        // The shared handler goes into static fields of the home fragment and of the login and
        // registration activities.
        AppHomeFragemnt.eventHandler = mainHandler;
        supplyFragment = new SupplyFragemnt();
        UserLoginActivity.mainHandler = mainHandler;
        RegisteredActivity.mainHandler = mainHandler;
    }

    /*
     * 开启认证流程
     */
    final void showShipBindingSteps() {
        // All four builders share shipFormData; only the first one gets a UserInfoCallback.
        firstStepDialog = new AddShipStateDialog.AddShipStateBuilder(this, shipFormData, new UserInfoCallback(this));
        firstStepDialog.create();
        // Each builder's create() runs before its getDialogSelf() is passed to the next
        // constructor, which fixes the build order: state, info, add, real-name.
        thirdStepDialog = new AddShipInfoDialog.AddShipInfoBuilder(this, firstStepDialog.getDialogSelf(), shipFormData);
        thirdStepDialog.create();
        secondStepDialog = new ShipAddDialog.ShipAddDialogBuilder(this, thirdStepDialog.getDialogSelf(), shipFormData);
        secondStepDialog.create();
        fourthStepDialog = new RealNameDialog.RealNameDialogBuilder(this, secondStepDialog.getDialogSelf(),
                shipFormData);
        fourthStepDialog.create();
        // setLastStep links run the other way: state to info, info to add, and add to real-name.
        firstStepDialog.setLastStep(thirdStepDialog.getDialogSelf());
        thirdStepDialog.setLastStep(secondStepDialog.getDialogSelf());
        secondStepDialog.setLastStep(fourthStepDialog.getDialogSelf());
        // The real-name dialog is the one shown first.
        fourthStepDialog.showDialog();
    }

    final void resetTabStyles() {
        // Grey icons use the _c_ drawables; the openers then colour exactly one tab.
        navIconSupply.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_05);
        navIconOrder.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_09);
        navIconHome.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_03);
        navIconMe.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_11);
        navIconFindGoods.setBackgroundResource(R.drawable.chuan_anzhuo_nav_c_07);
        navTextSupply.setTextColor(Color.parseColor("#4c4c4c"));
        navTextHome.setTextColor(Color.parseColor("#4c4c4c"));
        navTextOrder.setTextColor(Color.parseColor("#4c4c4c"));
        navTextMe.setTextColor(Color.parseColor("#4c4c4c"));
        navTextFindGoods.setTextColor(Color.parseColor("#4c4c4c"));
    }

    public boolean checkIsLogin() {
        // Reinitialises the preferences with this context before the key and status are read.
        UserPrefs.newInstance(this);
        // Logged out means an empty key or a status of "1"; the login screen starts, and false
        // tells the caller to stop.
        if (UserPrefs.getUSER_KEY().equals("") || UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press sets the flag, shows a toast and posts ResetFlagTask on mainHandler two
        // seconds later; a press while the flag is still set finishes the activity and calls
        // System.exit(0).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExitPending) {
                isExitPending = true;
                Toast.makeText(UserInfoActivity.this, R.string.exit_application, Toast.LENGTH_SHORT).show();
                mainHandler.postDelayed(new ResetFlagTask(this), 2000);
            } else {
                UserInfoActivity.this.finish();
                System.exit(0);
                AppActivityManager.instance().finishActivities();
            }

        }
        // Returns false for every key without calling super.
        return false;
    }

    /**
     * 处理推送消息内容
     */
    private void handleMessageIntent() {
        // A missing msgtype gives 0, which matches no branch, so nothing opens.
        int type = this.getIntent().getIntExtra("msgtype", 0);
        Intent intentNews = new Intent(UserInfoActivity.this, MyNewsCenterActivity.class);
        Bundle bundle = new Bundle();
        // The serializable newInfo extra is copied for every type, even when no navigation
        // follows.
        bundle.putSerializable("newInfo", this.getIntent().getSerializableExtra("newInfo"));
        intentNews.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 避免重复创建Activity
        // Each type carries its own id set. Type 2 adds status as typeStatus, id, guid and sstatus
        // "0"; 4 and 6 pass uid, oid and sid; 9 passes uid and sid; 10 passes cid and oid. Every
        // type passes msgtype and msgId, and any missing int extra becomes 0.
        if (type == 2) {
            Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");
            bundle.putInt("typeStatus", this.getIntent().getIntExtra("status", 0));
            bundle.putInt("msgtype", this.getIntent().getIntExtra("msgtype", 0));
            bundle.putInt("id", this.getIntent().getIntExtra("id", 0));
            bundle.putInt("guid", this.getIntent().getIntExtra("guid", 0));
            bundle.putString("sstatus", "0");
            bundle.putInt("msgId", this.getIntent().getIntExtra("msgId", 0));
            intentNews.putExtras(bundle);
            this.startActivity(intentNews);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (type == 4) {
            Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");
            bundle.putInt("msgtype", this.getIntent().getIntExtra("msgtype", 0));
            bundle.putInt("uid", this.getIntent().getIntExtra("uid", 0));
            bundle.putInt("oid", this.getIntent().getIntExtra("oid", 0));
            bundle.putInt("sid", this.getIntent().getIntExtra("sid", 0));
            bundle.putInt("msgId", this.getIntent().getIntExtra("msgId", 0));
            intentNews.putExtras(bundle);
            this.startActivity(intentNews);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (type == 6) {
            Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");
            bundle.putInt("msgtype", this.getIntent().getIntExtra("msgtype", 0));
            bundle.putInt("uid", this.getIntent().getIntExtra("uid", 0));
            bundle.putInt("oid", this.getIntent().getIntExtra("oid", 0));
            bundle.putInt("sid", this.getIntent().getIntExtra("sid", 0));
            bundle.putInt("msgId", this.getIntent().getIntExtra("msgId", 0));
            intentNews.putExtras(bundle);
            this.startActivity(intentNews);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (type == 9) {
            Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");
            bundle.putInt("msgtype", this.getIntent().getIntExtra("msgtype", 0));
            bundle.putInt("uid", this.getIntent().getIntExtra("uid", 0));
            bundle.putInt("sid", this.getIntent().getIntExtra("sid", 0));
            bundle.putInt("msgId", this.getIntent().getIntExtra("msgId", 0));
            intentNews.putExtras(bundle);
            this.startActivity(intentNews);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (type == 10) {
            Log.e("离线进入到主要面，将打开消息中心", "进入到这一步了");
            bundle.putInt("msgtype", this.getIntent().getIntExtra("msgtype", 0));
            bundle.putInt("msgId", this.getIntent().getIntExtra("msgId", 0));
            bundle.putInt("cid", this.getIntent().getIntExtra("cid", 0));
            bundle.putInt("oid", this.getIntent().getIntExtra("oid", 0));
            intentNews.putExtras(bundle);
            this.startActivity(intentNews);
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 不保存任何状态，也不调用父类实现
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs on every resume; the path is shipd plus the user key.
     */
    final void requestShipDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        requestClient.RequestNetworkGet("/api/v1/business/shipd/" + UserPrefs.getUSER_KEY(), params,
                new ShipVisibleCallback(this));
    }

    /**
     * Filters only UPDATE_SHIP_DETAIL_ACTION; onCreate registers the receiver once.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CommonConfigCache.UPDATE_SHIP_DETAIL_ACTION);
        registerReceiver(messageReceiver, myIntentFilter);
    }

    /**
     * 开始下载
     */
    final void downloadUpdate() {
        // downloadUrl starts null and must be set before this call; a URL shorter than five
        // characters, such as "abc", only shows a toast.
        if (downloadUrl.length() < 5) {
            Toast.makeText(UserInfoActivity.this, "无效链接地址,请重新操作", Toast.LENGTH_SHORT).show();
        } else {
            showDownloadProgress();
            // The progress dialog is created before the download starts; DownloadListener receives
            // this activity.
            new ApkDownloader(downloadUrl, new DownloadListener(this)).start();
        }
    }

    private void showDownloadProgress() {
        // Each call builds a new dialog and replaces the field; progress runs from 0 to 100.
        downloadProgressDialog = new ProgressDialog(UserInfoActivity.this);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setIndeterminate(false);
        downloadProgressDialog.setTitle("正在下载新版本");
        downloadProgressDialog.setMessage("请稍候...");
        downloadProgressDialog.setMax(100);
        downloadProgressDialog.setProgress(0);
        downloadProgressDialog.show();
    }

    /*
     * 安装APK
     */
    protected void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the standard APK MIME type hands the file to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /*
     * 提交用户信息
     */
    protected void submitUserInfo() {
        DialogHelper.showProgressDialog(this, "信息提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject jsonParam = new JSONObject();
        try {
            // USER_KEY must be numeric; Integer.parseInt otherwise throws NumberFormatException,
            // which this JSONException catch does not handle.
            jsonParam.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
            // The name falls back to an empty string when the form has none.
            jsonParam.put("name", shipFormData.optString("name", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("参数：", "参数：" + jsonParam.toString());
        requestClient.RequestNetworkPut("/api/v1/user", jsonParam, params, new RealNameSyncCallback(this));
    }

    /**
     * 提交船舶信息
     */
    final void submitShipInfo() {
        UserPrefs.newInstance(this);
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
            jsonParam.put("no", shipFormData.optString("no"));
            // optInt and optString fill missing fields with 0 and an empty string instead of
            // failing.
            jsonParam.put("category", shipFormData.optInt("category"));
            jsonParam.put("launchdate", shipFormData.optString("launchdate"));
            jsonParam.put("tonnage", shipFormData.optInt("tonnage"));
            jsonParam.put("insid", shipFormData.optInt("insid"));
            jsonParam.put("cabtype", shipFormData.optInt("cabtype"));
            jsonParam.put("sealed", shipFormData.optInt("sealed"));
            jsonParam.put("shipline", shipFormData.optJSONArray("shipline"));
            // width and length are stored as strings and must parse as floats; an empty or missing
            // value throws NumberFormatException, not JSONException.
            jsonParam.put("width", Float.parseFloat(shipFormData.optString("width")));
            jsonParam.put("length", Float.parseFloat(shipFormData.optString("length")));
            Log.e("参数：", "参数：" + jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other submit methods, this one shows no progress dialog.
        requestClient.RequestNetwork("/api/v1/business/ship", jsonParam, params, new ShipSidCallback(this));
    }

    /**
     * 提交运营数据
     */
    final void submitShipDispatch() {

        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("token", UserPrefs.getUSER_TOKEN());
        JSONObject jsonParam = new JSONObject();
        try {
            // The progress dialog opens inside the try, before sid is parsed from shipIdText,
            // which must be numeric.
            DialogHelper.showProgressDialog(this, "提交处理中...");
            jsonParam.put("sid", Integer.parseInt(shipIdText));
            jsonParam.put("src", shipFormData.optInt("src"));
            // dest is copied as an array and src as an int.
            jsonParam.put("dest", shipFormData.optJSONArray("dest"));
            jsonParam.put("btime", shipFormData.optString("btime"));
            jsonParam.put("etime", shipFormData.optString("etime"));
            Log.e("参数：", "参数：" + jsonParam.toString());
            requestClient.RequestNetwork("/api/v1/business/shipd/i", jsonParam, params, new OperationCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化百度定位客户端
     */
    public void initGps() {
        // Built on the application context; initGps must be paired with destroyGps, which
        // onDestroy calls.
        locationClient = new LocationClient(getApplicationContext());
        configureLocationOption();
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setProdName(getString(R.string.app_name)); // 设置产品线名称
        // Requests full address detail, so getAddrStr can return a street address.
        option.setAddrType(ADDRESS_TYPE_ALL);
        // bd09ll asks for coordinates in Baidu's own latitude and longitude system.
        option.setCoorType(COORD_TYPE_BD09LL);
        // A scan span of 5000 ms asks the client for a new fix every five seconds.
        option.setScanSpan(LOCATION_SCAN_SPAN);
        locationClient.setLocOption(option);
    }

    public void destroyGps() {
        // initGps sets locationListener only after locationClient, so a non-null listener means
        // the client exists.
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix overwrites the previous latitude, longitude and address.
            currentAddress = "";
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            currentAddress = location.getAddrStr();
            // Sends 888 only while locationReportCount is zero; once sendLocation has sent a
            // position, later fixes only update the fields.
            if (locationReportCount == 0) {
                locationHandler.sendEmptyMessage(888);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    public void sendLocation() {
        UserPrefs.newInstance(this);
        // Sends nothing unless the token and name are non-null, the address is longer than two
        // characters and the user key is non-empty; a two-character address, for example, is
        // skipped.
        if ((UserPrefs.getUSER_TOKEN() != null) && (UserPrefs.getUSER_NAME() != null) && (currentAddress != null)
                && (currentAddress.length() > 2) && (UserPrefs.getUSER_KEY() != null)
                && !"".equals(UserPrefs.getUSER_KEY())) {
            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "application/json");
            params.put("token", UserPrefs.getUSER_TOKEN());
            JSONObject jsonParam = new JSONObject();
            try {
                // Integer.valueOf needs the key to be numeric.
                jsonParam.put("uid", Integer.valueOf(UserPrefs.getUSER_KEY()));
                jsonParam.put("address", currentAddress);
                jsonParam.put("longitude", longitude);
                jsonParam.put("latitude", latitude);
                // dtype is fixed at 2 for every position sent from here.
                jsonParam.put("dtype", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("执行了", jsonParam.toString());
            // Incremented before any response arrives, so a failed request still stops further 888
            // messages.
            locationReportCount++;
            requestClient.RequestNetwork("/api/v1/common/position", jsonParam, params, new LogCallback(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to super.
        super.onConfigurationChanged(newConfig);
    }
}

/*
 * Shows the details of one pre-order, identified by the "oid" intent extra, and lets the user call
 * the order's contact, claim the order or cancel it. onCreate reads the intent and fetches the
 * details with a token-bearing GET whose reply goes to PreOrderInfoCallback. bindOrderInfo fills
 * the injected views from orderInfo, which must be set before it or any click action that reads it
 * runs. A claim posts oid and guid to the marked endpoint, and a cancel passes a confirmation
 * dialog before a GET to the cancel endpoint. Place and goods names come from the cached location
 * and goods tables.
 */
package cn.sydazo.columbus.order.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.CompatibleGridView;
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.order.model.OrderInfoEntity;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderInfoActivity extends FinalActivity implements View.OnClickListener {
	
	@ViewInject(id = R.id.order_info_source)
	private ImageView orderSourceView;
	@ViewInject(id = R.id.giveup_order)
	private ImageView giveupView;
	@ViewInject(id = R.id.renzhen_status)
	private ImageView verifiedIcon;
	@ViewInject(id = R.id.tv_yrz)
	private TextView verifiedText;

	@ViewInject(id = R.id.iv_type)
	private ImageView typeIcon;
	@ViewInject(id = R.id.order_status_list)
	private CompatibleGridView statusGrid;
	@ViewInject(id = R.id.tell_phone)
	private ImageView tellPhoneView;
	@ViewInject(id = R.id.iv_yqx)
	private ImageView cancelledIcon;
	@ViewInject(id = R.id.iv_wzb)
	private ImageView dealIcon;
	/**
	 * Created in onCreate and used for every request this screen sends.
	 */
	private ApiRequester requestClient;
	/**
	 * Order id from the "oid" extra. It forms the detail and cancel URLs and must parse as an int
	 * for markOrder.
	 */
	private String orderId;
	/**
	 * Taken from the "guid" extra and sent as an int with the claim request.
	 */
	private String guid;
	/**
	 * Read by bindOrderInfo and by the click handlers.
	 */
	OrderInfoEntity orderInfo;

	/**
	 * Built once in onCreate and reused for every tap on the give-up button.
	 */
	Dialog cancelDialog;

	@ViewInject(id = R.id.scrollView)
	ScrollView scrollView;

	/**
	 * Matches the action that OrderFinishReceiver checks for.
	 */
	private final String ORDER_FINISH_ACTION = "orderIsFinish";
	@ViewInject(id = R.id.suppu_number)
	private TextView pnoText;
	@ViewInject(id = R.id.tv_name)
	private TextView nameText;
	@ViewInject(id = R.id.raigin_name)
	private TextView srcProvinceText;
	@ViewInject(id = R.id.raigin_city)
	private TextView srcCityText;
	@ViewInject(id = R.id.desc_name)
	private TextView destProvinceText;
	@ViewInject(id = R.id.desc_city_name)
	private TextView destCityText;
	@ViewInject(id = R.id.fh_time)
	private TextView departureText;
	@ViewInject(id = R.id.supply_type)
	private TextView goodsTypeText;
	@ViewInject(id = R.id.weight)
	private TextView weightText;
	@ViewInject(id = R.id.beizhu)
	private TextView commentsText;
	@ViewInject(id = R.id.fabu_date)
	private TextView publishDateText;
	@ViewInject(id = R.id.huozhu_name)
	private TextView usernameText;
	@ViewInject(id = R.id.small_ratingbar)
	private RatingBar ratingBar;
	@ViewInject(id = R.id.gongsi_name)
	private TextView companyText;
	@ViewInject(id = R.id.cycz_cz)
	private TextView snoText;


	@ViewInject(id = R.id.back_but)
	RelativeLayout backButton;

	/**
	 * mType and status come from the intent with a default of -1. Together they decide whether a
	 * claim is sent, which happens only for mType 2 with status 0.
	 */
	private int mType = 0;
	private int status = 0;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the @ViewInject fields are used further down in onCreate.
		setContentView(R.layout.pre_order_info_layout_new);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orderId = this.getIntent().getStringExtra("oid");
		guid = this.getIntent().getStringExtra("guid");
		status = this.getIntent().getIntExtra("status", -1);
		position = this.getIntent().getIntExtra("position", 0);
		requestClient = ApiRequester.newInstance(PreOrderInfoActivity.this);

		mType = this.getIntent().getIntExtra("mtype", -1);
		// The detail fetch starts before the listeners are attached; the handlers read orderInfo,
		// which this request supplies.
		requestOrderDetail();
		backButton.setOnClickListener(this);
		tellPhoneView.setOnClickListener(this);
		giveupView.setOnClickListener(this);
		orderSourceView.setOnClickListener(this);
		// The alternate claim image appears in every case except mType 2 with status 0, the one
		// case in which claimOrder sends a request.
		if (mType == 2) {
			if (status != 0) {
				orderSourceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dingdanxiangqing_woyaoyun2_07));
			}
		} else {
			orderSourceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dingdanxiangqing_woyaoyun2_07));
		}
		buildCancelDialog();

	}

	/**
	 * The confirm button is wired to CancelDialogListener; the dialog is created once and shown on
	 * demand.
	 */
	private void buildCancelDialog() {

		CustomizeDialogWin.Builder builder = new CustomizeDialogWin.Builder(PreOrderInfoActivity.this, "确定", "取消", "取消订单", "您确定要取消该订单吗？！", false);
		builder.setYesListener(new CancelDialogListener(PreOrderInfoActivity.this));
		cancelDialog = builder.create();
	}

	/**
	 * Handler bound to this activity through PreOrderInfoHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PreOrderInfoHandler(this);

	/**
	 * Shows a progress dialog, then GETs /api/v1/business/s/preorder/{orderId} with a JSON content
	 * type and the stored user token; PreOrderInfoCallback receives the result.
	 */
	final void requestOrderDetail() {
		DialogHelper.showProgressDialog(PreOrderInfoActivity.this, "获取订单详情中...");
		// UserPrefs is prepared with this context before getUSER_TOKEN is read.
		UserPrefs.newInstance(PreOrderInfoActivity.this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		String queryUrl = "/api/v1/business/s/preorder/" + orderId;
		requestClient.RequestNetworkGet(queryUrl, headers, new PreOrderInfoCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the name of the cached location whose sid equals the numeric value of sid. It
	 * returns an empty string when sid is empty or when nothing matches.
	 */
	public String CaseOrigin(String sid) {
		String name = "";
		if (StringUtils.isNotEmpty(sid)) {
			for (LocationEntity ent : CommonConfigCache.getLocationEntity(this)) {
				if (ent.getSid() == Integer.valueOf(sid)) {
					name = ent.getName();
					break;
				}
			}
		}
		return name;
	}

	/**
	 * 绑定到视图
	 * 
	 */
	protected void bindOrderInfo() {

		// Names come from getCityNameById; a field keeps its layout text when its key is missing.
		Map<String, Object> fromMap = getCityNameById(orderInfo.getSrc());
		Map<String, Object> toMap = getCityNameById(orderInfo.getDest());

		if (fromMap.get("cName") != null) {
			srcCityText.setText(fromMap.get("cName").toString());
		}
		if (fromMap.get("pName") != null) {
			srcProvinceText.setText(fromMap.get("pName").toString());
		}

		if (toMap.get("cName") != null) {
			destCityText.setText(toMap.get("cName").toString());
		}
		if (toMap.get("pName") != null) {
			destProvinceText.setText(toMap.get("pName").toString());
		}

		pnoText.setText(orderInfo.getPno());
		nameText.setText(orderInfo.getName());
		CommonUtils.setCategoryTag(typeIcon, String.valueOf(orderInfo.getCategory()), getApplicationContext());
		goodsTypeText.setText(CaseGoodscName(String.valueOf(orderInfo.getCategory())));
		// A positive rating is halved, so 8 shows as 4 stars; zero or a negative rating shows an
		// empty bar.
		if (orderInfo.getRating() > 0) {
			ratingBar.setRating(orderInfo.getRating() / 2);
		} else {
			ratingBar.setRating(0f);
		}
		if (orderInfo.getIverified() == 1) {
			verifiedIcon.setVisibility(View.VISIBLE);
			verifiedText.setText("(已认证)");

		} else {
			verifiedIcon.setVisibility(View.GONE);
			verifiedText.setText("(未认证)");
		}
		String date = orderInfo.getEtime();
		// A departure time longer than 11 characters is trimmed and keeps its first 10 characters;
		// shorter values are shown as they are.
		if (date != null && date.length() > 11) {
			date = date.trim().substring(0, 10);
		}
		departureText.setText(date);

		// 设置取消标识
		if (orderInfo.getScancel() == 1 || orderInfo.getGcancel() == 1) {
			// Either cancel flag greys the give-up button and shows the cancelled mark.
			giveupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.huoyuanxiangqing_quxiao_hui));
			cancelledIcon.setVisibility(View.VISIBLE);
		}else{
			giveupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.huoyuanxiangqing_quxiao));
		}
		
		// The deal mark needs deal set to 1 and gcancel set to 0; an scancel of 1 does not hide
		// it.
		if (orderInfo.getGcancel() == 0 && orderInfo.getDeal() == 1) {
			dealIcon.setVisibility(View.VISIBLE);
		}

		int tw = (int) orderInfo.getWeight();
		if (orderInfo.getArbitory() == 1) {
			weightText.setText("随船");
		} else {
			// Whole tonnage prints without decimals: 20.0 shows "20 吨" and 20.5 shows "20.5 吨". An
			// arbitory value of 1 overrides both.
			if (0 == orderInfo.getWeight() - tw) {

				weightText.setText(tw + " 吨");
			} else {
				weightText.setText(orderInfo.getWeight() + " 吨");
			}
		}

		// The scrolling movement method lets long comments scroll inside the text view, and
		// PreOrderTouchListener handles its touches.
		commentsText.setMovementMethod(new ScrollingMovementMethod());
		commentsText.setText(orderInfo.getComments());
		commentsText.setOnTouchListener(new PreOrderTouchListener(this));

		// A publish time longer than 11 characters is trimmed and keeps its first 11 characters.
		date = orderInfo.getCtime();
		if (date.length() > 11) {
			date = date.trim().substring(0, 11);
		}
		publishDateText.setText(date);
		usernameText.setText(orderInfo.getUsername());
		companyText.setText(orderInfo.getCompany());
		snoText.setText(orderInfo.getSno());
	}

	/**
	 * 监听组件的事件 1.返回上一级
	 */
	@Override
	public void onClick(View v) {
		// Each network action first checks UILApplication.networkAvailable and shows a toast
		// instead of sending when it is false.
		switch (v.getId()) {
		case R.id.back_but:
			// 执行返回操作
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tell_phone:
			// Opens the dialer with the order's mobile number filled in; the same number is stored
			// through UserPrefs.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getMobile()));
			UserPrefs.setTele_Num(orderInfo.getMobile());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.order_change_status:
			if (!(UILApplication.networkAvailable)) {
				Toast.makeText(PreOrderInfoActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				updateOrderStatus();
			}
			break;
		case R.id.order_info_source:
			if (!(UILApplication.networkAvailable)) {
				Toast.makeText(PreOrderInfoActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				claimOrder();
			}
			break;
		case R.id.giveup_order:
			if (!(UILApplication.networkAvailable)) {
				Toast.makeText(PreOrderInfoActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// A cancelled or already-dealt order gets a message anchored to backButton instead
				// of the dialog; cancellation is checked first, so it wins when both apply.
				if (orderInfo.getGcancel() == 1 || orderInfo.getScancel() == 1) {
					ExceptionTips.handlerException(PreOrderInfoActivity.this, "订单已被取消", backButton);
					break;
				} else if (orderInfo.getDeal() == 1) {
					ExceptionTips.handlerException(PreOrderInfoActivity.this, "该订单已被其它船主抢运", backButton);
				} else {
					if (cancelDialog != null) {
						cancelDialog.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取消订单
	 */
	final void cancelOrder() {
		// Repeats the give-up guards, so a confirmation cannot cancel an order that is already
		// cancelled or dealt. Otherwise it sends a GET to the cancel URL with the token, and
		// CancelOrderCallback handles the reply.
		if (orderInfo.getGcancel() == 1 || orderInfo.getScancel() == 1 || orderInfo.getDeal() == 1) {
			return;
		}
		DialogHelper.showProgressDialog(PreOrderInfoActivity.this, "取消订单中...");
		// 发送请求到服务端
		Map<String, String> headers = new HashMap<String, String>();
		// 设置发送格式为json数据格式
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		// 发送请求
		String api = "/api/v1/business/s/preorder/cancel/" + orderId;
		requestClient.RequestNetworkGet(api, headers, new CancelOrderCallback(this));
	}

	/**
	 * 船主抢单(调用接口)
	 */
	private void claimOrder() {
		// Only mType 2 with status 0 sends a claim. Otherwise mType 1 or deal 1 shows the
		// already-applied message, a cancel flag shows the cancelled message, and any other case
		// does nothing.
		if (mType == 2 && status == 0) {
			markOrder();
		} else {
			if (mType == 1 || orderInfo.getDeal() == 1) {
				ExceptionTips.handlerException(PreOrderInfoActivity.this, "您已申请了我要运", backButton);
			} else if (orderInfo.getScancel() == 1 || orderInfo.getGcancel() == 1) {
				ExceptionTips.handlerException(PreOrderInfoActivity.this, "订单已被取消，不可运", backButton);
			}
		}
	}

	/**
	 * Posts oid and guid as ints to the marked endpoint, and GrabOrderCallback handles the reply.
	 * Both extras must be numeric strings, because Integer.parseInt throws NumberFormatException,
	 * which the JSONException catch does not cover.
	 */
	private void markOrder() {
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject bodyParams = new JSONObject();
		try {
			bodyParams.put("oid", Integer.parseInt(orderId));
			bodyParams.put("guid", Integer.parseInt(guid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestClient.RequestNetwork("/api/v1/business/s/preorder/marked", bodyParams, headers, new GrabOrderCallback(this));
	}

	private void updateOrderStatus() {
		// 调用接口请求网络
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject bodyParams = new JSONObject();
		try {
			bodyParams.put("id", orderId);
			// Requests the next status: an order at status 3 is sent with status 4, together with
			// its id string.
			int ostatus = Integer.valueOf(orderInfo.getStatus());
			ostatus += 1;
			bodyParams.put("status", ostatus);

		} catch (JSONException e) {
			e.printStackTrace();

		}
		requestClient.RequestNetwork("/api/v1/business/order/status", bodyParams, headers, new OperationCallback(this));

	}

	/**
	 * 根据Id 获取城市名称
	 */
	public Map<String, Object> getCityNameById(int sid) {
		// Collects cName and pId from each location whose sid matches; the loop does not break, so
		// the last match wins. An unmatched sid yields an empty map, which callers treat as having
		// no names.
		List<LocationEntity> list = CommonConfigCache.getLocationEntity(this);
		Map<String, Object> map = new HashMap<String, Object>();
		for (LocationEntity entity : list) {
			if (entity.getSid() == sid) {
				entity.getName();
				map.put("cName", entity.getName());
				map.put("pId", entity.getPid());
			}
		}

		// The city's pId is then looked up as a sid to fill pName, so a city with pid 1 takes
		// pName from the entry whose sid is 1.
		if (map.get("pId") != null) {
			int pid = Integer.parseInt(map.get("pId").toString());
			for (LocationEntity entity : list) {
				if (entity.getSid() == pid) {
					entity.getName();
					map.put("pName", entity.getName());
					break;
				}
			}
		}
		return map;
	}

	/**
	 * Returns the name of the cached goods type whose id string equals id, or "未知" when none
	 * matches.
	 */
	public String CaseGoodscName(String id) {
		String name = "未知";
		for (Goods entity : CommonConfigCache.getGoodsType(this)) {
			if (entity.getId().equals(id)) {
				name = entity.getName();
				break;
			}
		}
		return name;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收背景资源
		if (typeIcon != null) {
			// The background is detached with setBackgroundResource(0) before the bitmap is
			// recycled, so the view no longer refers to it.
			BitmapDrawable bd = (BitmapDrawable) typeIcon.getBackground();
			typeIcon.setBackgroundResource(0);
			if (bd != null && bd.getBitmap() != null) {
				Bitmap b = bd.getBitmap();
				b.recycle();
			}
		}
	}
}

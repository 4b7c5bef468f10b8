/*
 * Shows one cargo-supply listing and lets a ship owner grab it with one of their ships. onCreate
 * reads the listing id and status flags from the launching Intent and starts three
 * token-authenticated GET requests: the listing itself, the user's ships and a ship detail that is
 * fetched again on every resume. bindData copies the loaded SupplyInfoEntity into the views. The
 * phone and grab buttons both require selectedShipNo to be set, otherwise they open the
 * ship-update popup. Grabbing opens a confirmation popup, then grabShip picks a ship and
 * sendSubscription posts the order.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.ShipComment;
import cn.sydazo.columbus.user.personal.model.SupplyInfoEntity;
import cn.sydazo.columbus.user.personal.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyInfoActivity extends BaseActivity {

	public static Handler handler = null;

	RelativeLayout backButton;
	private CircleImageView userPhoto;
	private CircleImageView commentUserPhoto;

	private ImageView typeIcon, authStatusIcon, goodBadgeIcon,
			orderDoneIcon, phoneIcon;
	ImageView subscribeButton;
	private TextView numberText;
	private TextView sourceProvinceText;
	private TextView destProvinceText;
	private TextView shipTimeText;
	private TextView weightText;
	private TextView remarkText;
	private TextView companyText;
	private TextView supplyNameText;
	private TextView shipperNameText;
	private TextView dealNumText;
	private TextView supplyTypeText;
	private TextView publishDateText;
	private RatingBar ratingBar;
	private TextView sourceCityText, destCityText;

	// 评论View
	private RelativeLayout commentLayout;
	private TextView commentCountText;
	private TextView commentUserNameText;
	private TextView commentText, commentMoreText;

	private String supplyId;

	SupplyInfoEntity supplyInfo;

	private ConfirmPopupWindow grabPopup, updatePopup;
	private TextView grabNoButton, grabYesButton;
	private TextView grabTitle, grabText;
	private TextView updateNoButton, updateYesButton;
	private TextView updateTitle, updateText;
	private UpdateClickListener updateClickListener = new UpdateClickListener();

	int position;

	int pStatus;
	// 订单状态
	private int status;

	private ApiRequester requester;

	/**
	 * Holds the user's ships; grabShip reads it, and the update popup passes it to
	 * CommonUtils.goToUpdateShip. An empty list blocks grabbing with a toast.
	 */
	List<MyShipingInfo> shipList = new ArrayList<MyShipingInfo>();
	/**
	 * Null makes both the phone button and the grab button show the ship-update popup instead of
	 * acting.
	 */
	String selectedShipNo;

	private DisplayImageOptions supplyImageOptions;
	private DisplayImageOptions avatarImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the translucent status-bar flag are set before super.onCreate runs.
		setContentView(R.layout.supply_info_layout_new);
		// 设置透明状态栏
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		super.onCreate(savedInstanceState);
		AppActivityManager.instance().onCreate(this);

		// Intent extras that are absent default to 0, so pStatus and status then count as
		// grab-able and not yet done.
		requester = ApiRequester.newInstance(this);
		supplyId = getIntent().getStringExtra("id");
		pStatus = getIntent().getIntExtra("pstatus", 0);
		status = getIntent().getIntExtra("status", 0);
		position = getIntent().getIntExtra("position", 0);

		// Both option sets cache in memory and on disk and decode as RGB_565. A placeholder
		// drawable is shown while loading, for an empty URI and on failure.
		supplyImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.huoyuan_29)
				.showImageForEmptyUri(R.drawable.huoyuan_29)
				.showImageOnFail(R.drawable.huoyuan_29).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		avatarImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.quanzi_xiangqing_touxiang_03)
				.showImageForEmptyUri(R.drawable.quanzi_xiangqing_touxiang_03)
				.showImageOnFail(R.drawable.quanzi_xiangqing_touxiang_03)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The listing load shows a progress dialog. The ship list loads in parallel, so shipList
		// may still be empty when the user first taps a button.
		loadManifest();
		loadShips();
		initGrabPopup();
		initUpdatePopup();
	}

	// 初始化抢单相关Popwindow
	private void initGrabPopup() {
		// Both popups inflate popu_version_check, so their buttons share the ids tv_no and tv_yes.
		// This popup's buttons go to onViewClick, which treats those ids as grab answers.
		grabPopup = new ConfirmPopupWindow(SupplyInfoActivity.this,
				R.layout.popu_version_check, backButton, true);
		grabNoButton = (TextView) grabPopup.contentView
				.findViewById(R.id.tv_no);
		grabYesButton = (TextView) grabPopup.contentView
				.findViewById(R.id.tv_yes);
		grabTitle = (TextView) grabPopup.contentView
				.findViewById(R.id.tv_title);
		grabText = (TextView) grabPopup.contentView
				.findViewById(R.id.tv_text);

		grabNoButton.setOnClickListener(this);
		grabYesButton.setOnClickListener(this);

		grabTitle.setText("抢单");
		grabText.setText("您是否要进行抢单操作？");
		grabNoButton.setText("暂不抢单");
		grabYesButton.setText("立即抢单");
	}

	private void initUpdatePopup() {
		updatePopup = new ConfirmPopupWindow(SupplyInfoActivity.this,
				R.layout.popu_version_check, backButton, true);
		updateNoButton = (TextView) updatePopup.contentView
				.findViewById(R.id.tv_no);
		updateYesButton = (TextView) updatePopup.contentView
				.findViewById(R.id.tv_yes);
		updateTitle = (TextView) updatePopup.contentView
				.findViewById(R.id.tv_title);
		updateText = (TextView) updatePopup.contentView
				.findViewById(R.id.tv_text);

		// The update popup uses its own listener because onViewClick already maps tv_no and tv_yes
		// to the grab popup.
		updateNoButton.setOnClickListener(updateClickListener);
		updateYesButton.setOnClickListener(updateClickListener);

		updateTitle.setText("船盘更新");
		updateText.setText("您的船盘全部过期,是否立即更新？");
		updateNoButton.setText("暂不更新");
		updateYesButton.setText("立即更新船盘");
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadShipDetail();
	}

	/**
	 * Runs from onResume, so the ship detail is fetched again each time the user returns here, for
	 * example after updating ships.
	 */
	private void loadShipDetail() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		requester.RequestNetworkGet("/api/v1/business/shipd/" + UserPrefs.getUSER_KEY(),
				headers, new SupplyInfoCallback(this));
	}

	@Override
	protected void initViews() {
		goodBadgeIcon = (ImageView) findViewById(R.id.iv_jp);
		orderDoneIcon = (ImageView) findViewById(R.id.iv_ycj);
		phoneIcon = (ImageView) findViewById(R.id.tell_phone);
		userPhoto = (CircleImageView) findViewById(R.id.user_photo);
		commentUserPhoto = (CircleImageView) findViewById(R.id.common_user_photo);
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		numberText = (TextView) findViewById(R.id.suppu_number);
		sourceProvinceText = (TextView) findViewById(R.id.raigin_name);
		destProvinceText = (TextView) findViewById(R.id.desc_name);
		shipTimeText = (TextView) findViewById(R.id.fh_time);
		weightText = (TextView) findViewById(R.id.weight);
		remarkText = (TextView) findViewById(R.id.beizhu);
		companyText = (TextView) findViewById(R.id.gs_name);
		supplyNameText = (TextView) findViewById(R.id.supply_name);
		authStatusIcon = (ImageView) findViewById(R.id.renzhen_status);
		typeIcon = (ImageView) findViewById(R.id.iv_type);
		shipperNameText = (TextView) findViewById(R.id.huozhu_name);
		dealNumText = (TextView) findViewById(R.id.deal_num);
		supplyTypeText = (TextView) findViewById(R.id.supply_type);
		publishDateText = (TextView) findViewById(R.id.fabu_date);

		subscribeButton = (ImageView) findViewById(R.id.subscription);

		sourceCityText = (TextView) findViewById(R.id.raigin_name_city);
		destCityText = (TextView) findViewById(R.id.desc_name_city);

		// 评论View
		commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
		commentCountText = (TextView) findViewById(R.id.common_num);
		commentUserNameText = (TextView) findViewById(R.id.common_userName);
		commentText = (TextView) findViewById(R.id.common_text);
		commentMoreText = (TextView) findViewById(R.id.tv_comment_more);
		ratingBar = (RatingBar) findViewById(R.id.small_ratingbar);
	}

	@Override
	protected void initData() {

	}

	private void loadShips() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		requester.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(),
				headers, new SupplyInfoListCallback(this));
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		commentMoreText.setOnClickListener(this);
	}

	/**
	 * A single listener instance is shared by both avatar loads in bindData.
	 */
	private ImageLoadingListener fadeInListener = new FadeInDisplayListener();

	/**
	 * 绑定数据
	 */
	@SuppressWarnings("deprecation")
	final void bindData() {
		// src and dest must be numeric strings, because Integer.parseInt throws otherwise.
		// getCityNameById returns an empty map, not null, for an unknown id, so the null-key
		// checks below fall back to "未知".
		Map<String, Object> sourceCityMap = this.getCityNameById(Integer
				.parseInt(supplyInfo.getSrc()));

		Map<String, Object> descityMap = this.getCityNameById(Integer
				.parseInt(supplyInfo.getDest()));

		numberText.setText(supplyInfo.getMno());

		if (sourceCityMap != null && sourceCityMap.get("pName") != null) {
			sourceProvinceText.setText(sourceCityMap.get("pName").toString());
		} else {
			sourceProvinceText.setText("未知");
		}

		if (sourceCityMap != null && sourceCityMap.get("cName") != null) {
			sourceCityText.setText(sourceCityMap.get("cName").toString());
		} else {
			sourceCityText.setText("未知");
		}

		if (descityMap != null && descityMap.get("pName") != null) {
			destProvinceText.setText(descityMap.get("pName").toString());
		} else {
			destProvinceText.setText("未知");
		}

		if (descityMap != null && descityMap.get("cName") != null) {
			destCityText.setText(descityMap.get("cName").toString());
		} else {
			destCityText.setText("未知");
		}

		// A good value of 1 shows the badge; any other value hides it.
		if (supplyInfo.getGood() == 1) {
			goodBadgeIcon.setVisibility(View.VISIBLE);
		} else {
			goodBadgeIcon.setVisibility(View.GONE);
		}

		// substring keeps the first 10 characters of the time. A null or shorter string throws,
		// the exception is swallowed, and the field shows an empty string.
		String shipTime = "";
		try {
			shipTime = supplyInfo.getBtime().substring(0, 10);
		} catch (Exception e) {
		}
		// pStatus 0 shows the grab image on a bright yellow background; every other value shows
		// the already-grabbed image. A value of 3 hides the button entirely.
		if (pStatus == 0) {
			subscribeButton.setImageDrawable(getResources().getDrawable(
					R.drawable.chuan_huoyuanxiangq_bt_192x));
			subscribeButton.setBackgroundColor(getResources().getColor(
					R.color.qgyellow2));
		} else {
			subscribeButton.setImageDrawable(getResources().getDrawable(
					R.drawable.chuan_huoyuanxiangq_yiqiang_192x));
			subscribeButton.setBackgroundColor(getResources().getColor(
					R.color.light_yellow2));
		}

		if (pStatus == 3) {
			subscribeButton.setVisibility(View.GONE);
		}

		// status 1 only ever makes the done icon visible; nothing here hides it again.
		if (status == 1) {
			orderDoneIcon.setVisibility(View.VISIBLE);
		}

		if (pStatus == 3) {
			subscribeButton.setVisibility(View.GONE);
		}

		shipTimeText.setText(shipTime);

		// Arbitory 1 means the weight follows the ship. Otherwise a whole-number weight drops its
		// fraction, so 12.0 shows "12 吨" while 12.5 shows "12.5 吨".
		if (supplyInfo.getArbitory() == 1) {
			weightText.setText("随船");
		} else {
			int nowWeight = (int) supplyInfo.getWeight();
			if (0 == (supplyInfo.getWeight() - nowWeight)) {
				weightText.setText(nowWeight + " 吨");
			} else {
				weightText.setText(supplyInfo.getWeight() + " 吨");
			}
		}

		if (supplyInfo.getAvatarPic() != null) {
			ImageLoader.getInstance().displayImage(supplyInfo.getAvatarPic(),
					userPhoto, avatarImageOptions, fadeInListener);
		}
		remarkText.setText(supplyInfo.getComments());
		supplyNameText.setText(supplyInfo.getName());
		// The point value is halved for the rating bar, so a point of 8 shows 4.0 stars.
		ratingBar.setRating(Float.valueOf(supplyInfo.getPoint()) / 2);

		supplyTypeText.setText(CaseGoodscName(supplyInfo.getCategory()));

		// The publish date keeps the first 11 characters of ctime; a failing substring leaves it
		// empty.
		String ctime = "";
		try {
			ctime = supplyInfo.getCtime().substring(0, 11);
		} catch (Exception e) {
		}
		publishDateText.setText(ctime);

		companyText.setText(supplyInfo.getCompany());
		dealNumText.setText(supplyInfo.getOrdercount());

		String ctime1 = "";
		try {
			ctime1 = supplyInfo.getCtime().substring(0, 11);
		} catch (Exception e) {
		}
		publishDateText.setText(ctime1);

		if (supplyInfo.getIdcardVerified() == 1) {
			authStatusIcon.setVisibility(View.VISIBLE);
		} else {
			authStatusIcon.setVisibility(View.GONE);
		}
		CommonUtils.setCategoryTag(typeIcon, supplyInfo.getCategory(), this);

		shipperNameText.setText(supplyInfo.getUsername());

		// 如果评论不足1条则不展示评论区
		if (supplyInfo.getS2gComments() == null
				|| supplyInfo.getS2gComments().size() < 1) {
			// When the list exists, only its first comment is shown, while the header shows the
			// total from getComentcnt.
			commentLayout.setVisibility(View.GONE);
		} else {
			ShipComment comment = supplyInfo.getS2gComments().get(0);

			commentCountText.setText("船主评价(" + supplyInfo.getComentcnt()
					+ ")");
			commentUserNameText.setText(comment.getName());
			commentText.setText(comment.getComment());

			if (comment.getAvatarpath() != null) {
				ImageLoader.getInstance().displayImage(
						comment.getAvatarpath(), commentUserPhoto,
						avatarImageOptions, fadeInListener);
			}
		}
	}

	/**
	 * Dispatches taps from the back, phone, subscribe and more-comments views, and from the grab
	 * popup's two buttons.
	 */
	@Override
	protected void onViewClick(View v) {
		Intent dialIntent;
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			AppActivityManager.instance().onDestroy(this);
			break;
		case R.id.tell_phone:
			// Dialing requires a selected ship. The resumed check keeps the popup from opening
			// when the activity is not in the foreground.
			if (selectedShipNo == null) {
				if (resumed) {
					updatePopup.showPopupWindow();
				}
				return;
			}
			// The mobile number is also saved in UserPrefs before the dialer opens. The dialer is
			// started with FLAG_ACTIVITY_NEW_TASK.
			if (supplyInfo != null) {
				if (supplyInfo.getMobile() != null) {
					dialIntent = new Intent(
							"android.intent.action.DIAL", Uri.parse("tel:"
									+ supplyInfo.getMobile()));
					UserPrefs.newInstance(this);
					UserPrefs.setTele_Num(supplyInfo.getMobile());
					dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(dialIntent);
				}
			}
			break;
		case R.id.tv_no:
			grabPopup.closePopWindow();
			break;
		// Closing the popup first means a later grab dialog or toast is not layered under it. The
		// grab itself only runs while pStatus is still 0.
		case R.id.tv_yes:
			grabPopup.closePopWindow();
			if (pStatus == 0) {
				grabShip();
			}
			break;
		// Opens the supplier's comment list, passing the supplier's user id and comment count.
		// Nothing opens while offline or before the listing has loaded.
		case R.id.tv_comment_more:
			if (!UILApplication.networkAvailable) {
				if (resumed) {
					Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (supplyInfo != null) {
				Intent intent = new Intent(this, SupplyCommentsActivity.class);
				intent.putExtra("uid", supplyInfo.getSuid());
				intent.putExtra("comentcnt", supplyInfo.getComentcnt());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.subscription:
			if (!UILApplication.networkAvailable) {
				if (resumed) {
					Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Checks run in this order: network, then finished listing (status 1), then
				// selected ship, then pStatus 0. So a finished listing reports that it is finished
				// even when no ship is selected.
				if (status == 1) {
					if (resumed) {
						ExceptionTips.handlerException(this,
								"货源已成单,不支持抢运", backButton);
					}
					break;
				}
				if (selectedShipNo == null) {
					if (resumed) {
						updatePopup.showPopupWindow();
					}
					return;
				} else {
					if (pStatus == 0) {
						if (resumed) {
							grabPopup.showPopupWindow();
						}
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * On the first back press the activity finishes with the slide animation. Repeat events are
	 * ignored, and the key is still passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the ship-update popup only. "Yes" hands the current shipList to
	 * CommonUtils.goToUpdateShip.
	 */
	public class UpdateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_no:
				updatePopup.closePopWindow();
				break;

			case R.id.tv_yes:
				updatePopup.closePopWindow();
				CommonUtils.goToUpdateShip(shipList, SupplyInfoActivity.this);
				break;

			default:
				break;
			}
		}
	}

	// 抢单按钮点击事件
	private void grabShip() {
		// With no ships a toast is shown. With no selected ship the user goes to ship update. With
		// exactly one ship its sid is used directly. With several ships a chooser appears.
		if (shipList.size() == 0) {
			if (resumed) {
				ToastUtils.TextToast(this, "请先添加船只！",
						ToastUtils.DURATION_SHORT);
			}
		} else {
			if (selectedShipNo == null) {
				CommonUtils.goToUpdateShip(shipList, SupplyInfoActivity.this);
			} else {
				if (shipList.size() == 1) {
					sendSubscription(shipList.get(0).getSid());
				} else {
					// 多个船只，展示船只选择列表
					String[] shipNos = new String[shipList.size()];
					// Item i of the dialog is shipList.get(i).getNo(), so a chosen index lines up
					// with the position in shipList.
					for (int i = 0; i < shipList.size(); i++) {
						shipNos[i] = shipList.get(i).getNo();
					}

					new AlertDialog.Builder(SupplyInfoActivity.this).setTitle(
							"选择接货船只").setItems(shipNos,
							new SupplyInfoDialogClickListener(this))
							.show();
				}
			}
		}
	}

	/**
	 * 确定抢单
	 */
	void sendSubscription(String shipId) {
		// Does nothing until the listing has loaded. The order needs the supplier's suid, and that
		// comes from supplyInfo.
		if (supplyInfo == null) {
			return;
		}

		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject json = new JSONObject();
		try {
			// mid is this listing, shipid the chosen ship, suid the current user and guid the
			// listing's owner. All four must be numeric strings, and the catch covers only
			// JSONException.
			json.put("mid", Integer.parseInt(supplyId));
			json.put("shipid", Integer.parseInt(shipId));
			UserPrefs.newInstance(this);
			json.put("suid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			json.put("guid", Integer.parseInt(supplyInfo.getSuid()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The result is handled by GrabOrderCallback, which is given this activity.
		requester.RequestNetwork(
				"/api/v1/business/s/order/subscription", json, headers,
				new GrabOrderCallback(this));
	}

	/**
	 * Linear search of the cached goods types by id. It returns "未知" when no id matches, including
	 * when value is null.
	 */
	public String CaseGoodscName(String value) {
		for (Goods goods : CommonConfigCache.getGoodsType(this)) {
			if (goods.getId().equals(value)) {
				return goods.getName();
			}
		}

		return "未知";
	}

	/**
	 * 用于监听图片加载回调的类
	 */
	private static class FadeInDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of already-shown URIs is shared by every instance
		 * and lasts as long as the process.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of the
				// same URI appear without animation.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * 根据地区id获取城市名称及所属省份名称
	 */
	public Map<String, Object> getCityNameById(int sId) {
		// 获取配置缓存信息
		List<LocationEntity> cityList = CommonConfigCache
				.getLocationEntity(SupplyInfoActivity.this);

		// The result holds up to three keys: cName and pId from the entry whose sid matches, and
		// pName from the entry whose sid equals that pId.
		Map<String, Object> resMap = new HashMap<String, Object>();

		// This loop does not break, so if several entries share sId the last one wins.
		for (LocationEntity locBen : cityList) {
			// 判断是否是发货地点本身
			if (locBen.getSid() == sId) {
				String c_cityName = locBen.getName();
				resMap.put("cName", c_cityName);
				resMap.put("pId", locBen.getPid());
			}
		}

		// 获取该地区的省级地址
		if (resMap.get("pId") != null) {
			// Second pass: for example, a city entry with sid 5 and pid 1 gets pName from the
			// entry with sid 1. If no parent exists, pName stays absent.
			int pId = Integer.parseInt(resMap.get("pId").toString());

			for (LocationEntity locBean : cityList) {
				if (locBean.getSid() == pId) {
					String p_fpName = locBean.getName();
					resMap.put("pName", p_fpName);
					break;
				}
			}

		}

		return resMap;
	}

	/**
	 * SupplyInfoHandler is given this activity. The lint warning about Handler leaks is suppressed
	 * for this field.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new SupplyInfoHandler(
			this);

	private void loadManifest() {
		DialogHelper
				.showProgressDialog(SupplyInfoActivity.this, "获取货源详情中...");

		UserPrefs.newInstance(this);
		// 设置网络请求参数
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		// The listing is fetched by the id passed in the Intent's "id" extra.
		// SupplyInfoDetailCallback gets the activity.
		requester.RequestNetworkGet("/api/v1/business/manifest/"
				+ supplyId, headers, new SupplyInfoDetailCallback(
				this));
	}

	// 释放类型图标背景的位图
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (typeIcon != null) {
			// The cast assumes the background is a BitmapDrawable or null. The background is
			// cleared before recycling so the view never draws a recycled bitmap.
			BitmapDrawable b = (BitmapDrawable) typeIcon.getBackground();
			typeIcon.setBackgroundResource(0);
			if (b != null && b.getBitmap() != null) {
				b.getBitmap().recycle();
			}
		}
	}

}

/*
 * Shows one refuel order together with its pre-order section. initData loads the oil type map,
 * builds image display options, reads the order id from the "oId" extra and sends an authenticated
 * GET for that order. showDetail then copies the `order` field into the text views, picks the
 * quantity unit and loads the voucher image. Clicks go back, dial the company number, show or hide
 * the pre-order section, or open the voucher in the gallery. showDetail and viewVoucher both read
 * `order`, so it must be set before either runs.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.ui.CommunityGalleryActivity;
import cn.sydazo.columbus.refuel.model.OilType;
import cn.sydazo.columbus.refuel.model.PreOilOrderModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  
 * <p>ClassName: OilOrderDetailActivity</p>   
 * <p>Description: 加油订单详情</p>
 */
public class OilOrderDetailActivity extends BaseActivity {

	/**
	 * The last four fields have no click handling in this class; only the views registered in
	 * initListeners react to clicks.
	 */
	private RelativeLayout backButton, phoneButton;//返回键，电话按钮
	private LinearLayout preOrderLayout;//预订单(整个布局)
	private RelativeLayout photoButton;//照相
	private RelativeLayout preDetailToggle;//展开及合并
	private TextView oilNameText;//油品名称
	private TextView addressText;//加油地点
	private TextView companyNameText;//船公司
	private TextView contactNameText;//联系人
	private TextView phoneText;//联系电话
	private TextView oilAmountText;//加油吨数
	private TextView bankCardText;//自有资金
	private TextView oilDateText;//加油时间
	private TextView remarkText;//备注
	private TextView orderNumberText;//订单号
	private TextView stationNameText;//站点名称
	private ImageView voucherImage;//凭证图片

	private TextView preOrderNumberText;//订单号（预单）
	private TextView preOilAmountText;//加油吨数(预单)
	private TextView preOilDateText;//加油时间（预单）
	private TextView preCompanyNameText;//船公司（预单）
	private TextView preContactNameText;//联系人（预单）
	private TextView prePhoneText;//联系电话（预单）
	private TextView preBankCardText;//自有资金（预单）
	private TextView preRemarkText;//备注（预单）
	private TextView unitFirstText;//油量单位
	private TextView unitSecondText;//油量单位
	private TextView moneyText;//加油金额
	private ApiRequester requester;
	private DisplayImageOptions options;
	private ImageLoadingListener imageListener = new FadeInImageListener();
	private String orderId;

	/**
	 * Nothing in this class assigns it; showDetail and viewVoucher dereference it without a null
	 * check, so it must be set before they run.
	 */
	PreOilOrderModel order;
	/**
	 * Keyed by the oil code as a string; filled in initData and read by showDetail, so initData
	 * must run first.
	 */
	private Map<String, OilType> oilTypes = null;
	/**
	 * Tracks the pre-order section; false means hidden, and togglePreOrder flips it on every tap.
	 */
	private boolean preOrderExpanded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because findViewById in initViews returns null
		// unless the content view is already in place.
		setContentView(R.layout.activity_refuel_order_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		phoneButton = (RelativeLayout) findViewById(R.id.rl_phone);
		photoButton = (RelativeLayout) findViewById(R.id.rl_photo);
		oilNameText = (TextView) findViewById(R.id.tv_oil_name);
		addressText = (TextView) findViewById(R.id.tv_address);
		companyNameText = (TextView) findViewById(R.id.tv_sName);
		contactNameText = (TextView) findViewById(R.id.tv_pName);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		oilAmountText = (TextView) findViewById(R.id.tv_oil_num);
		bankCardText = (TextView) findViewById(R.id.tv_bank_num);
		oilDateText = (TextView) findViewById(R.id.tv_oil_date);
		remarkText = (TextView) findViewById(R.id.tv_remak);
		orderNumberText = (TextView) findViewById(R.id.tv_oNum);
		unitFirstText = (TextView) findViewById(R.id.tv_unit_1);
		unitSecondText = (TextView) findViewById(R.id.tv_unit_2);
		stationNameText = (TextView) findViewById(R.id.tv_station_name);
		voucherImage = (ImageView) findViewById(R.id.iv_pz);
		preDetailToggle = (RelativeLayout) findViewById(R.id.rl_perDetail);
		preOrderLayout = (LinearLayout) findViewById(R.id.ll_pre_order);

		moneyText = (TextView) findViewById(R.id.tv_oil_money);
		preOrderNumberText = (TextView) findViewById(R.id.tv_pNum);
		preOilAmountText = (TextView) findViewById(R.id.tv_oil_num_p);
		preOilDateText = (TextView) findViewById(R.id.tv_oil_date_p);
		preCompanyNameText = (TextView) findViewById(R.id.tv_sName_p);
		preContactNameText = (TextView) findViewById(R.id.tv_pName_p);
		prePhoneText = (TextView) findViewById(R.id.tv_phone_p);
		preBankCardText = (TextView) findViewById(R.id.tv_bank_num_p);
		preRemarkText = (TextView) findViewById(R.id.tv_remak_p);
	}

	/**
	 * Created when the activity object is constructed, before onCreate runs, and kept in a
	 * package-visible field.
	 */
	Handler handler = new OilOrderDetailHandler(this);
	@Override
	protected void initData() {
		oilTypes = CommonConfigCache
				.getOilTypesInMap(this);
		requester = ApiRequester.newInstance(OilOrderDetailActivity.this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.chuan_jiayoujilu_paizhao2x)
				.showImageForEmptyUri(R.drawable.chuan_jiayoujilu_paizhao2x)
				.showImageOnFail(R.drawable.chuan_jiayoujilu_paizhao2x)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("oId");
		// The request is sent last so that requester, options and oilTypes already exist before
		// any response is handled.
		requestOrderDetail();
	}

	/**
	 * 
	 * <p>Title: requestOrderDetail</p>   
	 * <p>Description: 获取预订单的详情</p>
	 *
	 */
	private void requestOrderDetail() {
		DialogHelper.showProgressDialog(OilOrderDetailActivity.this,
				"获取预订单详情中...");
		// newInstance is called with this context before the static token getter is read, the same
		// pattern used before every UserPrefs call here.
		UserPrefs.newInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserPrefs.getUSER_TOKEN());
		params.put("Content-Type", "application/json");
		// The id is appended as is, so a missing "oId" extra gives the path
		// "/api/v1/oil/order/null".
		String url = "/api/v1/oil/order/" + orderId;
		requester.RequestNetworkGet(url, params, new OilOrderCallback(this));

	}

	/**
	 * 
	 * <p>Title: showDetail</p>   
	 * <p>Description: 装载所获取的数据到页面中</p>
	 *
	 */
	protected void showDetail() {
		// The oil code becomes a string key, e.g. code 3 looks up "3"; with no match both unit
		// labels fall back to "吨".
		OilType oilType = oilTypes.get(String.valueOf(order.getOilc()));

		if (oilType != null) {
			unitFirstText.setText(oilType.getUnit());
			unitSecondText.setText(oilType.getUnit());
		} else {
			unitFirstText.setText("吨");
			unitSecondText.setText("吨");
		}
		oilNameText.setText(order.getOil());
		addressText.setText(order.getAddress());
		companyNameText.setText(order.getSname());
		contactNameText.setText(order.getSigner());
		phoneText.setText(order.getMobile());
		oilAmountText.setText(order.getAmount());
		bankCardText.setText(order.getDebitcard());
		oilDateText.setText(order.getFtime());
		remarkText.setText(order.getNote());
		orderNumberText.setText(order.getOno());
		stationNameText.setText(order.getStation());

		// A null voucher, or one of five characters or fewer, is not loaded; e.g. a 6-character
		// value is passed to the image loader.
		if (null != order.getVoucher() && order.getVoucher().length() > 5) {
			ImageLoader.getInstance().displayImage(
					order.getVoucher(), voucherImage, options,
					imageListener);
		}
		moneyText.setText(order.getSum());

		// The pre-order section takes its number, amount and date from the p-prefixed getters but
		// reuses the main order's company, contact, phone, card and note.
		preOrderNumberText.setText(order.getPno());
		preOilAmountText.setText(order.getPamount());
		preOilDateText.setText(order.getPftime());
		preCompanyNameText.setText(order.getSname());
		preContactNameText.setText(order.getSigner());
		prePhoneText.setText(order.getMobile());
		preBankCardText.setText(order.getDebitcard());
		preRemarkText.setText(order.getNote());
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		preDetailToggle.setOnClickListener(this);
		voucherImage.setOnClickListener(this);

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.rl_phone:
			String phoneNum = CommonConfigCache.getCompanyMobile(OilOrderDetailActivity.this);
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNum));
			// NEW_TASK lets the dialer start in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The dialed number and a type value of 1 are stored in UserPrefs before the dialer
			// opens.
			UserPrefs.newInstance(OilOrderDetailActivity.this);
			UserPrefs.setTele_Num(phoneNum);
			UserPrefs.newInstance(OilOrderDetailActivity.this);
			UserPrefs.setTELE_TYPE(1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		case R.id.rl_perDetail:
			togglePreOrder();
			break;
			
		case R.id.iv_pz:
			viewVoucher();
			break;
		}

	}
	/**
	 * 
	 * <p>Title: viewVoucher</p>   
	 * <p>Description: 查看照片</p>
	 *
	 */
	private void viewVoucher() {


		String voucher = order.getVoucher();
		// Opens the gallery only when the voucher has at least five characters; a null voucher
		// does nothing. The whole voucher string is passed as "urls" with position 0.
		if (voucher != null && voucher.length() >= 5) {
			Intent intent = new Intent(OilOrderDetailActivity.this, CommunityGalleryActivity.class);
			intent.putExtra("position", 0);
			intent.putExtra("urls", order.getVoucher());
			startActivity(intent);
		}
	}
	/**
	 * 
	 * <p>Title: togglePreOrder</p>   
	 * <p>Description: 展开或合并预订单</p>
	 *
	 */
	private void togglePreOrder() {
		// Starts false, so the first tap makes the section visible and the next tap hides it
		// again.
		preOrderExpanded = !preOrderExpanded;
		if (preOrderExpanded) {
			preOrderLayout.setVisibility(View.VISIBLE);
		} else
			preOrderLayout.setVisibility(View.GONE);
	}

	// Fade图片.
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every listener instance in the process shares it; each URI fades in only on
		 * its first successful load, and no code here removes an entry.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View v, Bitmap b) {
			// A null bitmap means nothing was decoded, so there is no fade and the URI is not
			// recorded.
			if (b != null) {
				ImageView imageView = (ImageView) v;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade, then the URI is recorded so later loads of the same image
					// appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}

/*
 * Shows a pre-order's details and lets the user attach a voucher photo to it. initData loads the
 * oil type map and image options, registers a receiver for two upload result actions, reads the
 * "oId" extra and sends an authenticated GET; showDetail copies the `order` field into the views.
 * The photo button opens InspectionCamera for a result; onActivityResult locates or saves a JPEG,
 * previews it and passes its path to FileUploadThread. UploadResultReceiver closes the progress
 * dialog on a success or failure broadcast, and onDestroy unregisters it and clears the file map.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.FileUploadThread;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.refuel.model.OilType;
import cn.sydazo.columbus.refuel.model.PreOilOrderModel;
import cn.sydazo.columbus.user.personal.ui.InspectionCamera;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PreOilOrderDetailActivity extends BaseActivity {

	private RelativeLayout backButton, phoneButton, photoButton;// 返回键，电话按钮、拍照按钮
	private TextView oilNameText;// 油品名称
	private TextView addressText;// 加油地点
	private TextView companyNameText;// 船公司
	private TextView contactNameText;// 联系人
	private TextView phoneText;// 联系电话
	private TextView oilAmountText;// 加油吨数
	private TextView bankCardText;// 自有资金
	private TextView oilDateText;// 加油时间
	private TextView remarkText;// 备注
	private TextView orderNumberText;// 订单号
	private TextView unitText;// 油品单位
	private TextView stationNameText;// 站点名称
	private ImageView voucherImage;// 凭证图片
	private ApiRequester requester;
	private DisplayImageOptions options;
	private ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * Maps a file path to itself; it is cleared before each put, so it holds exactly one entry
	 * when an upload starts.
	 */
	private Map<String, String> uploadFiles = new HashMap<String, String>();;
	private String orderId;
	/**
	 * No code in this class assigns it; showDetail dereferences it without a check, so it must be
	 * set before showDetail runs.
	 */
	PreOilOrderModel order;
	/**
	 * Registered in initData and unregistered in onDestroy; it stays null if initData never ran.
	 */
	private UploadResultReceiver uploadReceiver;// 广播接收器
	private Map<String, OilType> oilTypes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_refuel_pre_order_detail);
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
		unitText = (TextView) findViewById(R.id.tv_unit);
		stationNameText = (TextView) findViewById(R.id.tv_station_name);
		voucherImage = (ImageView) findViewById(R.id.iv_pz);
	}

	Handler handler = new PreOilOrderHandler(this);
	@Override
	protected void initData() {
		oilTypes = CommonConfigCache
				.getOilTypesInMap(this);
		requester = ApiRequester.newInstance(PreOilOrderDetailActivity.this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.chuan_jiayoujilu_paizhao2x)
				.showImageForEmptyUri(R.drawable.chuan_jiayoujilu_paizhao2x)
				.showImageOnFail(R.drawable.chuan_jiayoujilu_paizhao2x)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Both actions go to the same receiver, which ends the progress dialog opened by
		// uploadVoucher.
		uploadReceiver = new UploadResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.sydazo.sendcommunit.success.app");
		filter.addAction("cn.sydazo.sendcommunit.failed.app");
		registerReceiver(uploadReceiver, filter);

		Intent intent = getIntent();
		orderId = intent.getStringExtra("oId");
		requestPreOrderDetail();
	}
	
	@Override
	protected void onDestroy() {
		uploadFiles.clear();
		// Skips unregistering when initData never created and registered the receiver.
		if (null != uploadReceiver)
		{
			unregisterReceiver(uploadReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 
	 * <p>Title: requestPreOrderDetail</p>   
	 * <p>Description: 获取预订单详情</p>
	 *
	 */
	private void requestPreOrderDetail() {
		DialogHelper.showProgressDialog(PreOilOrderDetailActivity.this,
				"获取预订单详情中...");
		UserPrefs.newInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserPrefs.getUSER_TOKEN());
		params.put("Content-Type", "application/json");
		// The id is appended as is, so a missing "oId" extra yields "/api/v1/oil/preorder/null".
		String url = "/api/v1/oil/preorder/" + orderId;
		requester.RequestNetworkGet(url, params,
				new PreOilOrderCallback(PreOilOrderDetailActivity.this));
	}




	/**
	 * 
	 * <p>Title: showDetail</p>   
	 * <p>Description: 装载数据到页面中</p>
	 *
	 */
	protected void showDetail() {
		// With no unit for the oil code, e.g. code 3 read as key "3", the single unit label shows
		// "吨".
		OilType oilType = oilTypes.get(String.valueOf(order.getOilc()));
		if (oilType == null) 
		{
			unitText.setText("吨");
		}else
		{
			unitText.setText(oilType.getUnit());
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
		// This screen's order number view shows the pre-order number from getPno.
		orderNumberText.setText(order.getPno());
		stationNameText.setText(order.getStation());
		// Vouchers that are null or five characters or shorter are not loaded.
		if (null != order.getVoucher() && order.getVoucher().length() > 5) {
			ImageLoader.getInstance().displayImage(
					order.getVoucher(), voucherImage, options,
					imageListener);
		}

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		// Unlike OilOrderDetailActivity, the voucher image gets no click listener here; the photo
		// button starts the capture flow instead.
		photoButton.setOnClickListener(this);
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
			String phoneNum = CommonConfigCache.getCompanyMobile(PreOilOrderDetailActivity.this);
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UserPrefs.newInstance(PreOilOrderDetailActivity.this);
			UserPrefs.setTele_Num(phoneNum);
			UserPrefs.newInstance(PreOilOrderDetailActivity.this);
			UserPrefs.setTELE_TYPE(1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_photo:
			takePhoto();
			break;
		}

	}
	/**
	 * 
	 * <p>Title: takePhoto</p>   
	 * <p>Description: 通过相机拍照</p>
	 *
	 */
	private void takePhoto() {
		Intent intent = new Intent(this, InspectionCamera.class);
		// Request code 1 is not checked on return; onActivityResult branches on resultCode alone.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Stays empty unless the album branch reaches the name assignment, which the check further
		// down relies on.
		String fileName = "";
		switch (resultCode) {
		case 301:// 拍照
			// The camera branch expects a fixed file name in ImageStorage.IMAGE_DIR; if it is
			// missing, an error is shown and nothing is uploaded.
			File file = new File(ImageStorage.IMAGE_DIR,
					"ShipInspection.JPEG");
			if (file.exists()) {
				// Inserting into MediaStore and decoding only serve the preview; any exception is
				// dropped and the upload below still runs because the file exists.
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media
							.insertImage(getContentResolver(),
									file.getAbsolutePath(), null, null));
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					voucherImage.setImageBitmap(bitmap);
				} catch (Exception e) {
				}
			} else {
				ExceptionTips.handlerException(this, "操作失败，请重新上传图片",
						backButton);
				return;
			}
			uploadFiles.clear();
			uploadFiles.put(ImageStorage.IMAGE_DIR + "ShipInspection"
					+ ".JPEG", ImageStorage.IMAGE_DIR
					+ "ShipInspection" + ".JPEG");
			uploadVoucher("/api/v1/oil/preorder/voucher", "certificate",
					uploadFiles);
			break;
		case 302:// 相册
			// A null result intent ends this branch with no message and no upload.
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bm = null;
				if (uri != null) {
					try {
						bm = MediaStore.Images.Media.getBitmap(
								this.getContentResolver(), uri);
						// A millisecond prefix gives each album pick its own name, e.g.
						// "12345_ShipInspection".
						fileName = String.valueOf(System.currentTimeMillis()) + "_"
								+ "ShipInspection";
						ImageStorage.saveBitmap(bm, fileName);
						if (null != bm) {
							voucherImage.setImageBitmap(bm);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Fails when the uri was null, getBitmap threw before a name was set, or no JPEG
				// exists at IMAGE_DIR + fileName + ".JPEG"; the error path returns before
				// uploading.
				if (fileName.length() == 0
						|| !new File(ImageStorage.IMAGE_DIR + fileName + ".JPEG").exists()) {
					ExceptionTips.handlerException(this, "操作失败，请重新上传图片",
							backButton);
					return;
				}
				uploadFiles.clear();
				uploadFiles.put(ImageStorage.IMAGE_DIR + fileName
						+ ".JPEG", ImageStorage.IMAGE_DIR + fileName
						+ ".JPEG");
				uploadVoucher("/api/v1/oil/preorder/voucher", "certificate",
						uploadFiles);
			}
			break;
		}
	}
	
	private class UploadResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches dismiss the dialog shown by uploadVoucher; only the success action
			// shows the toast.
			if (intent.getAction().equals(
					"cn.sydazo.sendcommunit.success.app")) {
				DialogHelper.dissmissProgressDialog();
				Toast.makeText(PreOilOrderDetailActivity.this, "凭证上传成功", Toast.LENGTH_SHORT).show();
			} else if (intent.getAction().equals(
					"cn.sydazo.sendcommunit.failed.app")) {
				DialogHelper.dissmissProgressDialog();
				ExceptionTips.handlerException(
						PreOilOrderDetailActivity.this, "图片提交失败", backButton);
			}
		}
	}
	
	/**
	 * Shows a progress dialog, then starts FileUploadThread with the files, field name, order id
	 * and URL; the dialog is dismissed in UploadResultReceiver.
	 */
	private void uploadVoucher(String url, String fieldName, Map<String, String> files) {
		DialogHelper.showProgressDialog(PreOilOrderDetailActivity.this,
				"凭证提交中...");
		new FileUploadThread(PreOilOrderDetailActivity.this, files,
				fieldName, orderId, url).start();
	}
	
	// Fade图片.
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by all listener instances; a URI is recorded after its first
		 * successful load so it fades in only once, and nothing here removes an entry.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View v, Bitmap b) {
			if (b != null) {
				ImageView imageView = (ImageView) v;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}

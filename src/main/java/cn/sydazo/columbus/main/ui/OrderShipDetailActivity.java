/*
 * Shows one ship's details, looked up by the "id" extra. onCreate prepares image options and then
 * issues a GET for that id, sending the user token. The response goes to OrderShipDetailCallback,
 * and bindShipData copies shipDetails into the views, so shipDetails must be set before
 * bindShipData is called. The back button and the back key both close with a reverse slide.
 */
package cn.sydazo.columbus.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.LoadingImgDialog;
import cn.sydazo.columbus.main.model.ShipDetailsEntity;
import cn.sydazo.columbus.user.personal.model.ShipType;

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

public class OrderShipDetailActivity extends BaseActivity {
	RelativeLayout backButton;
	private TextView shipNoText;
	private TextView weightLabelText;
	private TextView shipWeightText;
	private TextView lengthWidthLabelText;
	private TextView shipLengthWidthText;
	private TextView cabLengthWidthLabelText;
	private TextView  cabLengthWidthText;
	private TextView   cabinTypeText;
	private ImageView shipPicView;
	private ImageView shipStatusView;
	private ImageView certVerifiedView;


	ShipDetailsEntity shipDetails;
	private ApiRequester networkRequest;
	private String shipId;
	private DisplayImageOptions displayOptions;
	/**
	 * This listener fades an image in only the first time its URI loads in the process, because
	 * the list of shown URIs is static.
	 */
	private ImageLoadingListener imageLoadListener = new ShipImageLoadListener();
	@SuppressLint("HandlerLeak")
	Handler handler = new OrderShipDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_ship_detail);
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingImgDialog(this);
		networkRequest = ApiRequester.newInstance(this);
		Intent intent = this.getIntent();
		if(intent != null){
			// If the "id" extra is missing, shipId stays null and the request path ends in "null".
			shipId = intent.getStringExtra("id");
		}
		// The default picture is used while loading, for an empty URI and on failure. RGB_565
		// takes 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhaochuan_pic_default)
		.showImageForEmptyUri(R.drawable.zhaochuan_pic_default)
		.showImageOnFail(R.drawable.zhaochuan_pic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The request starts last, once shipId and the display options are set.
		requestShipDetail();
	}


	
	@Override
	protected void initViews() {
		backButton = (RelativeLayout) this.findViewById(R.id.back_but);
		shipNoText = (TextView)this.findViewById(R.id.ship_no);
		weightLabelText =(TextView)this.findViewById(R.id.lable_weight);
		shipWeightText = (TextView)this.findViewById(R.id.ship_weight);
		shipLengthWidthText =  (TextView)this.findViewById(R.id.ship_length_width);
		cabLengthWidthText =  (TextView)this.findViewById(R.id.ship_cablengthwidth);
		cabinTypeText =  (TextView)this.findViewById(R.id.ship_cabintype);
		lengthWidthLabelText = (TextView)this.findViewById(R.id.lable_length_width);
		cabLengthWidthLabelText = (TextView)this.findViewById(R.id.lable_cablengthwidth);
		shipPicView = (ImageView)findViewById(R.id.ship_pic);
		certVerifiedView = (ImageView)findViewById(R.id.iv_certVerified);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.back_but:
				finish();
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}


	final void bindShipData() {
		shipNoText.setText(shipDetails.getNo());
		// A tonnage of 500 shows as "500吨".
		shipWeightText.setText(Integer.toString(shipDetails.getTonnage())+"吨");
		weightLabelText.setText(loadTypeValue(shipDetails.getCategory()));
		// clearZero trims whole-number lengths, so a length of "32.0" shows as "船(长)32米 ".
		lengthWidthLabelText.setText("船(长)"+clearZero(shipDetails.getLength())+"米 ");
		shipLengthWidthText.setText("(宽)"+clearZero(shipDetails.getWidth())+"米");
		cabLengthWidthLabelText.setText("舱口(长)"+clearZero(shipDetails.getClength())+"米 ");
		cabLengthWidthText.setText("(宽)" + clearZero(shipDetails.getCwidth())+"米");
		// A cabtype of 1 means "前置"; every other value shows "后置".
		cabinTypeText.setText(shipDetails.getCabtype()==1?"前置":"后置");

			// Pic holds comma-separated URLs and only the first is displayed. Entries of 5
			// characters or fewer are skipped: for "a.jpg,b.jpg" the first entry is 5 characters,
			// so nothing is loaded.
			String[] picStrs = shipDetails.getPic().split("\\,");
			if(picStrs != null && picStrs.length > 0 && picStrs[0].length() > 5){
				ImageLoader.getInstance().displayImage(picStrs[0], shipPicView, displayOptions, imageLoadListener);
			}
		// A certVerified of 1 shows the verified badge; any other value shows the unverified one.
		if(shipDetails.getCertVerified() == 1){
			certVerifiedView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.huoyuan_yirenzheng_22));
		}
		else{
			certVerifiedView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.huoyuan_weirenzheng));
		}
	}

	private void requestShipDetail() {
		DialogHelper.showProgressDialog(this, "获取船只详情中...");
		// UserPrefs is set up with this activity before the token is read.
		UserPrefs.newInstance(this);
		Map<String,String> params = new HashMap<String,String>();
		// The Content-Type and token values are passed in the request's params map.
		params.put("Content-Type", "application/json");
		params.put("token", UserPrefs.getUSER_TOKEN());
		networkRequest.RequestNetworkGet("/api/v1/business/g/ship/" + shipId, params, new OrderShipDetailCallback(this));
	}

	/**
	 * Does a linear search of the cached ship types, matching the category id as a string against
	 * each ShipType id. Category 3 matches an entry whose id is "3". When there is no match, or
	 * the list is empty, it returns "散货船".
	 */
	public String loadTypeValue(int id){
		String categogeryId = String.valueOf(id);
		for(int i=0;i<CommonConfigCache.getShipType(this).size();i++){
			ShipType item = CommonConfigCache.getShipType(this).get(i);
			if(categogeryId.equals(item.getId())){
				return item.getType();
			}
		}
		return "散货船";
	}


	/**
	 * The URI list is a synchronized static list shared by every instance. A URI seen once never
	 * fades again, and the list is never cleared.
	 */
	private static class ShipImageLoadListener extends SimpleImageLoadingListener{
		static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade and is not recorded, so a later successful load of that
			// URI still fades in.
			if (loadedImage == null)
				return;
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImageUris.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImageUris.add(imageUri);
			}
		}
	}

	/**
	 * Removes exactly one trailing ".0": "12.0" becomes "12", "12.50" stays "12.50", and null is
	 * returned as null.
	 */
	public String clearZero(String length){
		if(length != null && length.endsWith(".0")){
			length = length.substring(0,length.length() - 2);
		}
		return length;
	}
	
}

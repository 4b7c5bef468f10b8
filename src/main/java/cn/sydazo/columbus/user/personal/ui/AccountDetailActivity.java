/*
 * Shows one account transaction: the activity reads a UserAccount and an income/expense flag from
 * its intent, then requests details from one of two endpoints, chosen by whether the account
 * carries an order id. bindDetail takes the response JSON, writes the signed money line, and
 * passes control to bindShipInfo or bindOrderInfo according to the sourceType that requestDetail
 * stored. So the request must run before binding. Ship types, goods types and city or province
 * names are resolved against lists from CommonConfigCache, with fixed fallback text when nothing
 * matches. Images load through ImageLoader with a listener that fades in each URI only the first
 * time it is shown.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.login.model.LocationEntity;
import cn.sydazo.columbus.user.personal.model.Goods;
import cn.sydazo.columbus.user.personal.model.ShipType;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**交易详情页面
 */
public class AccountDetailActivity extends BaseActivity{
	/**
	 * Taken from the "account" intent extra in initData; requestDetail and both bind methods read
	 * it without a null check.
	 */
	private UserAccount account;
	private ApiRequester requestClient;
	private RelativeLayout backLayout;
	private LinearLayout supplyLayout,shipLayout;
	private TextView shipNameText,orderNumText,payTypeText,moneyText,supplyNumberText;
	private ImageView categoryIcon;
	/**
	 * Set in requestDetail from the account's oid and read in bindDetail, so the endpoint that was
	 * called and the binder that is used always match.
	 */
	private int sourceType = 0,//0-船，1-货
			accountType = 0;	//0-支出，1-收入
	private TextView supplyNameText;	//货主姓名
	private TextView originProvinceText,originCityText;		//起始地
	private TextView destProvinceText,destCityText;		//目的地
	private TextView weightText;		//重量
	private TextView supplyTypeText;	//货物类型
	private TextView publishDateText;	//发布时间
	private ImageView shipPicView;		//船的图片
	private TextView shipNoText;		//船名称、编号
	private TextView categoryText;		//船类型
	private TextView shipWeightText;	//船吨位
	private TextView shipLengthText;	//船（长）
	private TextView shipWidthText;		//船（宽）
	private TextView cabinLengthLabel;	//舱口（长度）
	private TextView cabinWidthText;	//舱口（宽度）
	private TextView cabinTypeText;		//前置后置
	private DisplayImageOptions shipImageOptions;
	private DisplayImageOptions cargoImageOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is in place before the base class's
		// onCreate runs.
		super.setContentView(R.layout.activity_account_detail);
		super.onCreate(savedInstanceState);
		cargoImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.huoyuan_29)
		.showImageForEmptyUri(R.drawable.huoyuan_29)
		.showImageOnFail(R.drawable.huoyuan_29)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		shipImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhaochuan_pic_default)
		.showImageForEmptyUri(R.drawable.zhaochuan_pic_default)
		.showImageOnFail(R.drawable.zhaochuan_pic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	private ImageLoadingListener imageListener = new FadeInListener();
	/**
	 * The URI list is static and synchronized, so it is shared by every instance and lasts as long
	 * as the process; contains() on a LinkedList is a linear scan.
	 */
	private static class FadeInListener extends SimpleImageLoadingListener {
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// A null bitmap skips the animation and is not recorded, so a later successful load of
			// that URI can still fade in.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) this.findViewById(R.id.deails_back);
		supplyLayout = (LinearLayout) this.findViewById(R.id.ll_supply);
		shipLayout = (LinearLayout) this.findViewById(R.id.ll_ship);
		shipNameText = (TextView) this.findViewById(R.id.tv_a_name);
		orderNumText = (TextView) this.findViewById(R.id.tv_a_num);
		payTypeText = (TextView) this.findViewById(R.id.tv_p_name);
		moneyText = (TextView) this.findViewById(R.id.tv_p_money);
		supplyNumberText = (TextView) this.findViewById(R.id.suppu_number);
		categoryIcon = (ImageView) this.findViewById(R.id.iv_type);
		supplyNameText = (TextView) this.findViewById(R.id.supply_name);
		originProvinceText = (TextView) this.findViewById(R.id.raigin_name);
		originCityText = (TextView) this.findViewById(R.id.raigin_name_city);
		destProvinceText = (TextView) this.findViewById(R.id.desc_name);
		destCityText = (TextView) this.findViewById(R.id.desc_name_city);
		weightText = (TextView) this.findViewById(R.id.weight);
		supplyTypeText = (TextView) this.findViewById(R.id.supply_type);
		publishDateText = (TextView) this.findViewById(R.id.fabu_date);
		shipPicView = (ImageView) this.findViewById(R.id.ship_pic);
		shipNoText = (TextView) this.findViewById(R.id.ship_no);
		categoryText = (TextView) this.findViewById(R.id.lable_weight);
		shipWeightText = (TextView) this.findViewById(R.id.ship_weight);
		shipLengthText = (TextView) this.findViewById(R.id.lable_length_width);
		shipWidthText = (TextView) this.findViewById(R.id.ship_length_width);
		cabinLengthLabel = (TextView) this.findViewById(R.id.lable_cablengthwidth);
		cabinWidthText = (TextView) this.findViewById(R.id.ship_cablengthwidth);
		cabinTypeText = (TextView) this.findViewById(R.id.ship_cabintype);
	}

	@Override
	protected void initData() {
		// The requester is created here, before requestDetail needs it.
		requestClient = ApiRequester.newInstance(this);
		account = (UserAccount) this.getIntent().getSerializableExtra("account");
		// A missing "type" extra defaults to 0, which bindDetail shows as an expense.
		accountType = this.getIntent().getIntExtra("type", 0);
		requestDetail();
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.deails_back:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		
		}
	}

	private void requestDetail(){
		DialogHelper.showProgressDialog(this, "获取交易详情中...");
		// Called before getUSER_TOKEN is read below.
		UserPrefs.newInstance(this);
		
		String url = null;
		
		Log.e("订单oid的值",account.getOid()+"oid的值"+account.getId());
		
		// An oid of 0 selects the ship endpoint keyed by sid; any other value selects the
		// account-details endpoint keyed by the account id.
		if(account.getOid() == 0)
		{
			//是船
			sourceType = 0;
			// Only the ship case hides the supply block; the order case keeps it, since
			// bindOrderInfo fills it.
			supplyLayout.setVisibility(View.GONE);
			url = "/api/v1/business/g/ship/"+account.getSid();		//船的详情
		}else{
			//货
			sourceType = 1;
			url = "/api/v1/user/funds/account/details/"+account.getId();
		}
		Map<String, String> header=new HashMap<String, String>();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		// The response goes to AccountDetailResponseHandler, created with this activity.
		requestClient.RequestNetworkGet(url, header, new AccountDetailResponseHandler(this));
	}
	
	protected void bindDetail(JSONObject obj){
//		0代表支出，1代表收入
		if(accountType == 0){
			payTypeText.setText("支出金额：");
			moneyText.setText("-"+account.getMoney()+"元");
		}else{
			payTypeText.setText("收入金额：");
			moneyText.setText("+"+account.getMoney()+"元");
		}
		
		if(sourceType == 0){
			bindShipInfo(obj);
		}else{
			bindOrderInfo(obj);
		}
	}
	
	/**
	 * Fills the ship panel from the ship endpoint's keys: pic, no, tonnage, category, length,
	 * width, clength, cwidth and cabtype.
	 */
	private void bindShipInfo(JSONObject obj){
		shipNameText.setText(account.getTname());
		
		// When the pic lookup yields null the loader is not called, so the view keeps whatever it
		// showed before; otherwise shipImageOptions puts the default ship drawable in place while
		// loading and on failure.
		if(obj.optString("pic", null) != null){		
			ImageLoader.getInstance().displayImage(obj.optString("pic", null), shipPicView, shipImageOptions, imageListener);
		}
		
		shipNoText.setText(obj.optString("no"));
		// A missing tonnage shows as "0吨".
		shipWeightText.setText(Integer.toString(obj.optInt("tonnage", 0))+"吨");
		categoryText.setText(loadTypeValue(obj.optInt("category", 0)));		//船舶类型
		
		// clearZero trims only a trailing ".0", so "12.0" shows as 12 and "12.5" stays 12.5.
		shipLengthText.setText("船(长)"+clearZero(obj.optString("length"))+"米 ");
		
		shipWidthText.setText("(宽)"+clearZero(obj.optString("width"))+"米");
		
		cabinLengthLabel.setText("舱口(长)"+clearZero(obj.optString("clength"))+"米 ");
		
		cabinWidthText.setText("(宽)"+clearZero(obj.optString("cwidth"))+"米");
		
		// Only 1 shows 前置; 0, a missing key or any other value shows 后置.
		cabinTypeText.setText((obj.optInt("cabtype", 0) == 1)?"前置":"后置");

	}
	
	/**
	 * Unlike the ship binder, this reads shippic, mcategory and ctype, and also fills the route,
	 * weight and goods fields.
	 */
	private void bindOrderInfo(JSONObject obj){
		
		shipNameText.setText("订单编号：");
		orderNumText.setText(obj.optString("ono", ""));
		
		if(obj.optString("shippic", null) != null){	
			ImageLoader.getInstance().displayImage(obj.optString("shippic", null), shipPicView, shipImageOptions, imageListener);
		}
		
		shipNoText.setText(obj.optString("no"));
		shipWeightText.setText(Integer.toString(obj.optInt("tonnage", 0))+"吨");
		// The mcategory value is used three ways: as an int for the ship-type label, as a string
		// for the category icon, and as a goods id for the goods-type text.
		categoryText.setText(loadTypeValue(obj.optInt("mcategory", 0)));		//船舶类型
		
		shipLengthText.setText("船(长)"+clearZero(obj.optString("length"))+"米 ");
		
		shipWidthText.setText("(宽)"+clearZero(obj.optString("width"))+"米");
		
		cabinLengthLabel.setText("舱口(长)"+clearZero(obj.optString("clength"))+"米 ");
		
		cabinWidthText.setText("(宽)"+clearZero(obj.optString("cwidth"))+"米");
		
		cabinTypeText.setText((obj.optInt("ctype", 0) == 1)?"前置":"后置");
		// Integer.parseInt throws NumberFormatException if source or dest is not a plain integer;
		// a missing key parses "0".
		Map<String, Object> originCity = getCityNameById(Integer.parseInt(obj.optString("source", "0")));
		Map<String, Object> destCity = getCityNameById(Integer.parseInt(obj.optString("dest", "0")));
		
		CommonUtils.setCategoryTag(categoryIcon, obj.optString("mcategory"), AccountDetailActivity.this);
		
		supplyNameText.setText(obj.optString("name", null));
		
		// getCityNameById returns an empty map when no location matches, so the missing pName or
		// cName falls through to 未知.
		if(originCity != null && originCity.get("pName") != null){
			originProvinceText.setText(originCity.get("pName").toString());
		}else{
			originProvinceText.setText("未知");
		}
		
		if(originCity != null && originCity.get("cName") != null){
			originCityText.setText(originCity.get("cName").toString());
		}else{
			originCityText.setText("未知");
		}
		
		if(destCity != null && destCity.get("pName") != null){
			destProvinceText.setText(destCity.get("pName").toString());
		}else{
			destProvinceText.setText("未知");
		}
		
		if(destCity != null && destCity.get("cName") != null){
			destCityText.setText(destCity.get("cName").toString());
		}else{
			destCityText.setText("未知");
		}
		
		// Float.parseFloat throws on non-numeric text; a missing key gives 0.
		float weight = Float.parseFloat(obj.optString("weight", "0"));
		// arbitory equal to 1 shows 随船 whatever the weight; otherwise whole numbers lose the
		// decimal, for example 30.0 shows "30 吨" and 30.5 shows "30.5 吨".
		if(obj.optInt("arbitory", 0)==1){
			weightText.setText("随船");
		}else{
			if(0 == (weight-(int)weight)){
				weightText.setText((int)weight+" 吨");
			}else{
				weightText.setText(weight +" 吨");
			}
		}
		
		supplyNumberText.setText(obj.optString("mno", ""));
		supplyTypeText.setText(CaseGoodscName(obj.optString("mcategory")));
		publishDateText.setText(obj.optString("ctime"));
	}

	/**
	 * The int is turned into a string so it can be compared with ShipType ids; the first match
	 * wins, and "散货船" is returned when no id matches. The cache list is fetched twice on each pass
	 * of the loop.
	 */
	public String loadTypeValue(int type)
	  {
	    String mType = String.valueOf(type);
	    for (int i = 0; i < CommonConfigCache.getShipType(this).size(); i++) {
	      ShipType serverName = CommonConfigCache.getShipType(this).get(i);
	      if (mType.equals(serverName.getId())) {
	        return serverName.getType();
	      }
	    }
	    return "散货船";
	  }
	  
	  /**
	   * Strips one trailing ".0" and returns any other string, or null, unchanged.
	   */
	  public String clearZero(String origion)
	  {
	    if (origion != null)
	    {
	      String substring = ".0";
	      if (origion.endsWith(substring))
	      {
	        return origion.substring(0, origion.length() - substring.length());
	      }
	    }
	    return origion;
	  }
	  
	/**
	 * Linear scan returning the first goods entry whose id equals the name; a null name never
	 * matches and gives 未知.
	 */
	public String CaseGoodscName(String name){
		List<Goods> parsedata = CommonConfigCache.getGoodsType(AccountDetailActivity.this);
	
		Iterator<Goods> iterator = parsedata.iterator();
		while (iterator.hasNext()) {
			Goods goods = iterator.next();
		if (goods.getId().equals(name)){
			return goods.getName();
		}
		}
		return "未知";
	}
	
	/**
	 * Two passes over the location list: the first records cName and the parent id pId of the
	 * entry whose sid matches, and the second finds the entry whose sid is that pId and records
	 * its name as pName. For example, city sid 101 with pid 10 gives cName from entry 101 and
	 * pName from entry 10.
	 */
	public Map<String, Object> getCityNameById(int ids){
		List<LocationEntity> parsedata = CommonConfigCache.getLocationEntity(AccountDetailActivity.this);
	
		Map<String, Object> map = new HashMap<String,Object>();
		Iterator<LocationEntity> iterator = parsedata.iterator();
		while (iterator.hasNext()) {
			LocationEntity locationEntity = iterator.next();
			// This loop does not stop at a match, so if several entries share the sid, the last
			// one sets cName and pId.
			if (locationEntity.getSid() == ids){
				locationEntity.getName();
				map.put("cName", locationEntity.getName());
				map.put("pId", locationEntity.getPid());
			}
			
		}
		
		// pId is read back through toString and parseInt because the map stores Object values.
		if(map.get("pId") != null){
			int pid = Integer.parseInt(map.get("pId").toString());
			Iterator<LocationEntity> iteratorx = parsedata.iterator();
			while (iteratorx.hasNext()) {
				LocationEntity locationEntity = iteratorx.next();
				if (locationEntity.getSid() == pid){
					locationEntity.getName();
					map.put("pName", locationEntity.getName());
					break;
				}
			}
		}
	
		return map;
	}
	
}

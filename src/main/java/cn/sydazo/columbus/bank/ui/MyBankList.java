/*
 * Lists the user's saved debit cards, fetched with the stored token, and opens AddBankActivity
 * from the add button. An isCheck extra, false by default, sets isCheckMode. Results that return
 * from the add screen or under the update request code become handler messages. Bank logos load
 * with shared image options, and an image fades in only the first time its URI is shown.
 */
package cn.sydazo.columbus.bank.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.InnerListView;
import cn.sydazo.columbus.refuel.model.BankModel;
import cn.sydazo.columbus.refuel.model.PersonBank;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 
 * 我的银行卡列表
 */
public class MyBankList extends BaseActivity {

	private RelativeLayout backButton;//返回按钮
	private RelativeLayout addButton;//添加按钮
	private InnerListView bankListView;//储蓄卡列表
	
	/**
	 * Built over bankList itself, so whatever the load callback puts into that list is what the
	 * adapter shows.
	 */
	BaseListAdapter<PersonBank> adapter;
	
	/**
	 * One list instance shared with the adapter; loadBankList clears it rather than replacing it,
	 * so the adapter keeps pointing at the live data.
	 */
	List<PersonBank> bankList = new ArrayList<PersonBank>();
	
	/**
	 * Tags the startActivityForResult call for the add screen and is matched again in
	 * onActivityResult.
	 */
	private final int addBankRequestCode = 123;
	
	boolean isCheckMode = false;
	
	private ApiRequester requester;
	
	/**
	 * Bank types keyed by id as a string, read from the cache once in initData.
	 */
	Map<String, BankModel> bankMap;
	
	/**
	 * 图片缓存的配置
	 */
	 DisplayImageOptions imageOptions;
	 
	private final int updateRequestCode = 4646;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_mybank_list);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

		backButton = (RelativeLayout)this.findViewById(R.id.back_but);
		
		bankListView = (InnerListView)this.findViewById(R.id.bank_list);
		
		addButton = (RelativeLayout)this.findViewById(R.id.rl_add);
		
		// The item click listener gets this activity so it can reach the list and its state.
		bankListView.setOnItemClickListener(new BankItemClickListener(this));
		
	}

	@Override
	protected void initData() {
		requester = ApiRequester.newInstance(this);
		
		isCheckMode = this.getIntent().getBooleanExtra("isCheck", false);
		
		//从缓存中获取银行卡类型
		bankMap = CommonConfigCache.getBankTypesInMap(MyBankList.this);
		
		// One placeholder drawable covers loading, an empty URI and a failure. Images are cached
		// in memory and on disk and decoded as RGB_565, two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.chuan_jiayou_yinhangka_qita2x) 
		.showImageForEmptyUri(R.drawable.chuan_jiayou_yinhangka_qita2x) 
		.showImageOnFail(R.drawable.chuan_jiayou_yinhangka_qita2x) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();

		// The request starts before the adapter is built; both work on the same bankList.
		loadBankList();
		
		initAdapter();
	}
	
	private void initAdapter() {
		
		adapter = new BankAdapter(MyBankList.this, MyBankList.this, bankList, R.layout.layout_bank_item);
		adapter.setEmptyLayout(0);
		bankListView.setAdapter(adapter);
		
	}
	
	/** 
	 * 加载银行卡列表
	 */
	final void loadBankList() {
		
		UserPrefs.newInstance(MyBankList.this);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserPrefs.getUSER_TOKEN());
		params.put("Content-Type", "application/json");
		
		DialogHelper.showProgressDialog(this, "获取信息中...");
		// Cleared before each request, so a reload starts from an empty list instead of adding to
		// the old cards.
		bankList.clear();
		requester.RequestNetworkGet("/api/v1/user/bank/debitcards", params, new LoadBanksCallback(MyBankList.this));
	}
	
	@Override
	protected void initListeners() {
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}
	
	@Override
	protected void onViewClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back_but:
		
			//返回
			this.finish();
			
	    	this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.rl_add:
			
			//新建银行卡
			openAddBank();
	
		default:
			break;
		}
	}
	
	/** 
	 * 打开新增银行卡界面
	 */
	private void openAddBank() {
		
		Intent addIntent = new Intent(MyBankList.this, AddBankActivity.class);
		
		this.startActivityForResult(addIntent, addBankRequestCode);
		
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without an Intent are ignored; e.g. AddBankActivity's back button
		// only calls finish, so nothing is sent.
		if (data!=null) {
			switch (requestCode) {
				case addBankRequestCode:
					//添加新的银行卡
					handler.sendEmptyMessage(addBankRequestCode);
					break;
				case updateRequestCode:
					//更新银行卡信息
					handler.sendEmptyMessage(updateRequestCode);
					break;
			}
		}
	}
	
	private static class  FadeInDisplayListener extends SimpleImageLoadingListener { 
		
		 /**
		  * Static and synchronized, so every listener instance and thread shares one record of the
		  * URIs already faded in; it grows by one entry per distinct URI.
		  */
		 static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());
		 
		 @Override                                       
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) { 
			 // A null bitmap leaves the view untouched.
			 if (loadedBitmap != null) { 
				 
				 ImageView imageView = (ImageView) view; 
				 
				 boolean firstDisplay = !displayedImageUris.contains(imageUri); 
				 // The first load of a URI fades in over 500 ms; later loads of the same URI, e.g.
				 // when a row is reused while scrolling, appear without animation.
				 if (firstDisplay) { 
					 
					 FadeInBitmapDisplayer.animate(imageView, 500); 
					 
					 displayedImageUris.add(imageUri); 
					 
				} 
			} 
		 } 
	 } 
	
	/**
	 * Created with the instance, so it can receive messages from onActivityResult.
	 */
	Handler handler = new MyBankListHandler(MyBankList.this);
	 
	 ImageLoadingListener imageListener = new FadeInDisplayListener();
}

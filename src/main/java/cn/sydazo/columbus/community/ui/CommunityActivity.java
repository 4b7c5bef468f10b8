/*
 * Shows a paged list of community posts in an XListView with pull-to-refresh and load-more, and
 * lets the user post, switch between all posts and their own, and like a post. loadData sends the
 * current page and a size of 10 to one of two endpoints, chosen by listType, with the user token
 * in a header; CommunityListCallback receives the response. setAdapter treats page 2 as the first
 * loaded page, so the page counter must already be past the page just loaded when it runs.
 * entities, page and listType are shared state, and reLoad, onRefresh and request code 100 all
 * reset them the same way: clear the list, set page to 1, then load. A returning detail screen
 * (request code 1111) patches one entry in place instead of reloading.
 */
package cn.sydazo.columbus.community.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.LogHelper;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.common.view.XListView.XListViewListener;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.model.CommunityEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves both the title-bar views and the rows inside the popup window.
 */
public class CommunityActivity extends Activity implements OnClickListener,XListViewListener {
	
	
	private RelativeLayout submitLayout;
	private XListView listView;
	private TextView titleView;
	
	Context context;
	private ConfirmPopupWindow popupWindow;
	
	DisplayImageOptions displayOptions;
	/**
	 * The adapter is built over this same list object, so clearing it for a reload also empties
	 * what the adapter holds.
	 */
	List<CommunityEntity> entities = null;
	private ApiRequester requestHelper;
	ImageLoadingListener animateListener = new ImageFadeListener();
	
	private RelativeLayout backLayout;
	/**
	 * Null until setAdapter first runs with page 2; request code 1111 calls notifyDataSetChanged
	 * on it.
	 */
	BaseListAdapter<CommunityEntity> adapter = null;
	
	/**
	 * Starts at 1 and is reset to 1 before each full reload; loadData only reads it.
	 */
	AtomicInteger page = new AtomicInteger(1);
	private static int pageSize = 10;
	/**
	 * Saved from the list before each adapter update and restored afterwards to keep the user's
	 * place.
	 */
	private int selectedPosition = 0;
	
	private LinearLayout fbLayout;
	private LinearLayout allLayout;
	private LinearLayout selfLayout;
	
	private int listType = 1; //（默认列表为所有列表）1-所有列表，2-我的列表
	
	/**
	 * Zero means the height has not been computed yet; see getImageHeight.
	 */
	private int imageHeight = 0;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new CommunityHandler(this);
	
	// 实现ImageLoader图片加载监听器
	private static class ImageFadeListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every instance and callback thread for the
		 * whole process. A URI fades in only the first time any instance displays it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored, so failed loads neither animate nor get recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_communit_fragment);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		listView = (XListView)findViewById(R.id.community_list);
		titleView = (TextView) findViewById(R.id.tv_title);
		submitLayout = (RelativeLayout) findViewById(R.id.community_submit);
		backLayout = (RelativeLayout) findViewById(R.id.back_but);
		// initList already sends the first request, before context and displayOptions are assigned
		// below.
		initList();
		
		context = this;
		
		// The same drawable serves for loading, an empty URI and failure. RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888, and has no alpha.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.wo_shipping_tu) // 设置图片加载期间显示的图片
		.showImageForEmptyUri(R.drawable.wo_shipping_tu)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.wo_shipping_tu)  // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build(); // 构建完成
		
		initPopupWindow();
	}
	
	// 初始化PopupWindow
	private void initPopupWindow(){
		popupWindow = new ConfirmPopupWindow(this, R.layout.community_pop_window, submitLayout, true);
		
		// The three rows are looked up inside the popup's content view and all route to this
		// activity's onClick.
		fbLayout = (LinearLayout)popupWindow.contentView.findViewById(R.id.ll_fb);
		allLayout = (LinearLayout)popupWindow.contentView.findViewById(R.id.ll_all);
		selfLayout = (LinearLayout)popupWindow.contentView.findViewById(R.id.ll_self);
		fbLayout.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		selfLayout.setOnClickListener(this);
	}
	
	
	/**
	 * 点赞功能
	 * @param topicId 动态编号
	 */
	final void praise(String topicId,final int position){
		
		// Called before the static getters below read the token and the user key.
		UserPrefs.newInstance(this);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");// 设置请求的header
		headers.put("token", UserPrefs.getUSER_TOKEN());
		// 添加请求参数
		JSONObject params = new JSONObject();
		try {
			// Integer.parseInt throws NumberFormatException, not JSONException, for a non-numeric
			// topic id or user key, and this catch does not handle it.
			params.put("tid", Integer.parseInt(topicId));// 动态ID
			params.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));// 用户ID
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		// The list position is handed to the callback so the response can be applied to that row.
		requestHelper.RequestNetwork("/api/v1/social/topic/zan", params, headers,	
				new PraiseResponseCallback(CommunityActivity.this,position));
	}
	
	private void initList() {
		entities = new ArrayList<CommunityEntity>();
		// requestHelper must exist before loadData below uses it.
		requestHelper = ApiRequester.newInstance(this);
		
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		submitLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		loadData();
		
		listView.setOnItemClickListener(new CommunityItemClickListener(this));
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			CommunityActivity.this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.community_submit: // 编辑动态
			// Every branch that leads to the network first checks the
			// UILApplication.networkAvailable flag and shows a toast instead when it is false.
			if(!UILApplication.networkAvailable) {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{	
				popupWindow.showBlowPopup(submitLayout, 10, 0);
			}
			break;
		case R.id.ll_fb:
			// Each popup row closes the popup before acting, whether or not the network check
			// passes.
			popupWindow.closePopWindow();
			if(!UILApplication.networkAvailable) {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, SendMessageActivity.class);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			}
			break;
		case R.id.ll_all:
			popupWindow.closePopWindow();
			if(!UILApplication.networkAvailable) {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				titleView.setText("圈子");
				listType = 1;
				reLoad();//重新加载数据
			}
			break;
		case R.id.ll_self:
			popupWindow.closePopWindow();
			if(!UILApplication.networkAvailable) {
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				// Clears the list's child views before switching to the user's own posts.
				listView.removeAllViewsInLayout();
				titleView.setText("我的说说");
				listType = 2;
				reLoad();//重新加载数据
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes every key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommunityActivity.this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 重新加载数据
	 */
	public void reLoad(){
		// Resets the same way as onRefresh and request code 100.
		entities.clear();
		page.set(1);
		loadData();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return under these codes is treated as a change.
		switch (requestCode) {
		case 100://发送了说说
			entities.clear();
			page.set(1);
			loadData();
			break;
		case 1111: //修改了评论
			Bundle b = data.getExtras();
			int position = b.getInt("position",0);
			CommunityEntity entity = (CommunityEntity)b.getSerializable("community");
			// The returned position is one more than the list index, so position 3 patches
			// entities.get(2). A missing extra defaults to 0, which gives index -1 and makes get
			// throw IndexOutOfBoundsException.
			CommunityEntity oldEntity = entities.get(position -1);
			oldEntity.setReplyCnt(entity.getReplyCnt()); //总评论数
			oldEntity.setZaned(entity.isZaned()); //是否点赞
			oldEntity.setGoodCnt(entity.getGoodCnt()); //点赞数
			
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	private void loadData(){
		LogHelper.jLog().e("加载了说说数据");
		UserPrefs.newInstance(this);
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");// 设置请求的header
		headers.put("token", UserPrefs.getUSER_TOKEN());
		// 添加请求参数
		JSONObject params = new JSONObject();
		try {
			// The request body is {"page": current page, "size": 10}.
			params.put("page", page.get());
			params.put("size", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		String apiUrl = null;
		
		// 1 selects all topics; any other value, including 2, selects the user's own.
		if (listType == 1) {
			apiUrl =  "/api/v1/social/topics";
		}else{
			apiUrl = "/api/v1/social/topics/self";
		}
		// 发起http请求，调用API
		DialogHelper.showProgressDialog(this, "加载说说数据中...");
		requestHelper.RequestNetwork(apiUrl, params, headers,
				new CommunityListCallback(this));
	}
	
	@Override
	public void onRefresh() {
		entities.clear();
		page.set(1);
		loadData();

		// Stops the refresh indicator right after sending the request, without waiting for the
		// response.
		stopRefreshing();

	}

	@Override
	public void onLoadMore() {
		// Requests the current counter value without incrementing it here, so it must already
		// point at the next page.
		loadData();
	}

	/**
	 * 停止刷新与下拉
	 */
	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	public void setAdapter() {
		selectedPosition = listView.getSelectedItemPosition();

		// At page 2 a new adapter is built and attached. At any later page the existing adapter
		// gets the same list and is notified instead.
		if (page.get() == 2) {
			setCommonAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.setmDatas(entities);
			adapter.notifyDataSetChanged();

		}
		listView.setSelection(selectedPosition);
	}

	public void setCommonAdapter() {
		adapter = new CommunityListAdapter(this,context,entities,R.layout.community_listview_item);
	}

	
	/**
	 * Parses the time as "yyyy-MM-dd HH:mm:ss" and prefixes the elapsed time with a unit letter.
	 * Under an hour it gives minutes rounded up (90 s gives "m2"). Under a day it gives hours
	 * rounded up (exactly 3 h gives "h3"). Otherwise it gives whole days rounded down (50 h gives
	 * "d2"). A future time makes the value negative and falls into the minutes branch, and a parse
	 * failure returns "".
	 */
	@SuppressLint("SimpleDateFormat") public String getTheDistanceTime(String time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startdt = null;
		Date enddt = new Date(); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(enddt); 
		String res = "";
		try {
			startdt = format.parse(time);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(startdt);
			long l = cal.getTimeInMillis() - cal1.getTimeInMillis();
			if (l < 1000 * 60 * 60) {
				if (l % (1000 * 60) > 0) {
					res = "m" + (l / (1000 * 60) + 1);
				} else {
					res = "m" + (l / (1000 * 60));
				}

			} else if (l < 1000 * 60 * 60 * 24) {
				if (l % (1000 * 60 * 60) > 0) {
					res = "h" + (l / (1000 * 60 * 60) + 1);
				} else {
					res = "h" + (l / (1000 * 60 * 60));
				}
			} else {
				res = "d" + l / (1000 * 60 * 60 * 24);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return res;
		
	}
	
	
	public int getImageHeight(){
		
		if (imageHeight == 0) {
			// Screen width minus 90, divided by 3 with integer division; for example, a width of
			// 1080 gives 330. The result is cached unless it comes out as 0.
			imageHeight = (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 90)/3;
		}
		
		return imageHeight;
	}
}

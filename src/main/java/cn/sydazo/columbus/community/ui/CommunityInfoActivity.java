/*
 * Displays one community post with its author, text, relative post time, location, counters and
 * image thumbnails, plus a paged list of replies, and lets the user like it and reply. The post
 * arrives serialized in the Intent; when it is absent, loadCommunity requests it by id instead.
 * bindCommunity fills the header views, marks the post read and requests the first reply page. The
 * reply list, page counter, count views and adapter are package-visible for helper classes that
 * receive this activity. Leaving by the back button or back key hands the list position and the
 * post back to the caller.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.CompatibleGridView;
import cn.sydazo.columbus.common.view.LoadingImgDialog;
import cn.sydazo.columbus.common.view.XListView;
import cn.sydazo.columbus.community.adapter.CommunityReplyAdapter;
import cn.sydazo.columbus.community.model.CommunityEntity;
import cn.sydazo.columbus.community.model.ReplyEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

public class CommunityInfoActivity extends BaseActivity implements XListView.XListViewListener{

	CommunityEntity community;			// 社区帖子实体类
	
	private TextView userName;			// 用户名
	
	private TextView fnoView;
	
	private TextView commentsView;		// 圈子内容
	
	private TextView dateView;			// 发贴时间
	
	private TextView addressView;			// 地址
	
	private TextView readCountView;		// 阅读数
	
	TextView praiseCountView;	// 点赞数
	
	TextView commentCountView;	// 回复数
	
	private ImageView userPhotoView;		// 用户头像
	
	ImageView praiseButton;		// 点赞按钮
	
	private ImageView commentsDoneButton;	// 回复完成按钮
	
	private TextView replyButton;	// 回复按钮
	
	EditText contentEdit;		// 输入框
	
	private ApiRequester requester;		// 请求封装类
	
	LoadingImgDialog loadingDialog2;		// loading框
	
	private RelativeLayout backLayout;		// 返回按钮
	
	List<ReplyEntity> replies;			// 评论列表
	
	private CompatibleGridView replyGrid;		// 说说图片
	
	DisplayImageOptions displayOptions;
	
	private XListView listView;		// 主列表
	
	/**
	 * One listener serves the avatar and is also handed to the reply adapter, so all of them get
	 * the center-crop and first-time fade-in behaviour.
	 */
	ImageLoadingListener imageListener = new CenterCropImageLoadListener();
	
	private CommunityReplyAdapter adapter = null;
	
	/**
	 * Target user for the next reply; while it is 0 or less, sendReply addresses the uid it is
	 * given, which is the post author's.
	 */
	int replyToUid = 0;		// 回复给谁
	
	/**
	 * Index of this post in the caller's list, returned in the result. getInt yields 0 when the
	 * extra is missing, and the back button sends no result for 0.
	 */
	private int position = 0;
	
	private int communityId = 0;
	
	private View headerView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.community_info_layout);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		// Inflated before super.onCreate because initViews looks up most widgets inside headerView
		// rather than in the activity layout.
		headerView = LayoutInflater.from(this).inflate(R.layout.community_info_detail_layout, null);
		
		super.onCreate(savedInstanceState);
		
		community = (CommunityEntity)getIntent().getExtras().getSerializable("community");
		
		replies = new ArrayList<ReplyEntity>();
		
		// 未传入帖子实体时按id加载
		if(community == null){
			// Without a serialized post, the id extra is requested (0 if absent), and no header
			// binding happens here.
			communityId = getIntent().getIntExtra("id", 0);
			loadCommunity(communityId);
		}else{
			bindCommunity();
		}
		
		position = getIntent().getExtras().getInt("position");
		
		loadingDialog2 = new LoadingImgDialog(this, R.drawable.img_loading);
		
		// Only pull-up paging is enabled; onRefresh is still implemented because XListViewListener
		// requires it.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
	}

	/**
	 * 加载社区
	 * @param communityId
	 */
	private void loadCommunity(int communityId) {
		// requester is created here as well as in bindCommunity, because this path runs before any
		// binding has happened.
		requester = ApiRequester.newInstance(this);
		UserPrefs.newInstance(this);
		
		// 加载浮框
		DialogHelper.showProgressDialog(this,"加载说说数据中...");
		
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		
		requester.RequestNetworkGet("/api/v1/social/topic/" + communityId, header, new CommunityInfoLoadCallback(this));
	}

	/**
	 * 标记已读说说
	 */
	protected void markTopicRead(){
		UserPrefs.newInstance(this);
		
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject jsonObject = new JSONObject();
		try {
			// tid and uid are sent as JSON numbers, so the post id and the stored user key must
			// parse as integers. A NumberFormatException is not caught by the JSONException
			// handler.
			jsonObject.put("tid", Integer.parseInt(community.getId()));
			jsonObject.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		requester.RequestNetwork("/api/v1/social/topic/read", jsonObject, header, new CommunityInfoDefaultCallback(this));
	}
	
	/**
	 * 发送评论
	 * @param uid
	 */
	protected void sendReply(int uid){
		loadingDialog2.show();
		UserPrefs.newInstance(this);
		
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", Integer.parseInt(community.getId()));
			jsonObject.put("suid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			// A reply to a specific user takes precedence; otherwise the reply goes to the uid
			// argument.
			if(replyToUid > 0){
				jsonObject.put("tuid", replyToUid);
			}else{
				jsonObject.put("tuid", uid);
			}
			
			jsonObject.put("content", contentEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		requester.RequestNetwork("/api/v1/social/topic/reply", jsonObject, header, new ReplySubmitCallback(this));
	}
	
	@Override
	protected void initViews() {
		userName = (TextView)headerView.findViewById(R.id.user_name);
		fnoView = (TextView)headerView.findViewById(R.id.ship_name);
		commentsView = (TextView)headerView.findViewById(R.id.community_comments);
		dateView = (TextView)headerView.findViewById(R.id.community_date);
		addressView = (TextView)headerView.findViewById(R.id.user_address);
		readCountView = (TextView)headerView.findViewById(R.id.community_count);
		praiseCountView = (TextView)headerView.findViewById(R.id.community_praise_count);
		commentCountView = (TextView)headerView.findViewById(R.id.community_commnets_count);
		userPhotoView = (ImageView)headerView.findViewById(R.id.user_photo);
		replyButton = (TextView)findViewById(R.id.tv_community_reply);
		contentEdit = (EditText)findViewById(R.id.content);
		backLayout = (RelativeLayout)findViewById(R.id.back_but);
		praiseButton = (ImageView)headerView.findViewById(R.id.community_praise);
		commentsDoneButton = (ImageView)headerView.findViewById(R.id.community_comments_over);
		replyGrid = (CompatibleGridView)headerView.findViewById(R.id.commuunity_comments_list);
		listView = (XListView)findViewById(R.id.community_list);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * 绑定查询到的数据
	 */
	protected void bindCommunity() {
		// These options are later passed into CommunityReplyAdapter, so setCommonAdapter must run
		// after bindCommunity.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.wo_shipping_tu) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.wo_shipping_tu) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.wo_shipping_tu) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();			// 创建配置过的DisplayImageOption对象

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		requester = ApiRequester.newInstance(this);
		
		ImageLoader.getInstance().displayImage(community.getAvatarPath(),userPhotoView, displayOptions,imageListener);	// 加载用户头像
		
		if(community.getName()!=null&&!"".equals(community.getName())){
			userName.setText(community.getName());
		}else{
			userName.setText("用户  ");
		}
		if(StringUtils.isNotEmpty(community.getFno())){
			fnoView.setText(community.getFno() + " \u00b7 ");
		}else{
			fnoView.setText("");
		}
		
		commentsView.setText(community.getContent());
		
		// 发贴时间
		String ctime = community.getCtime();
		if(StringUtils.isNotEmpty(ctime)){
			// getTheDistanceTime returns a unit letter followed by a number. For example "h3"
			// becomes 3 followed by 小时前, and "d2" falls to the day branch.
			String distanceTime = getTheDistanceTime(ctime);
			if(distanceTime.contains("m")){
				dateView.setText(distanceTime.substring(1,distanceTime.length()) + "分钟前");
			}else if(distanceTime.contains("h")){
				dateView.setText(distanceTime.substring(1,distanceTime.length()) + "小时前");
			}else{
				dateView.setText(distanceTime.substring(1,distanceTime.length()) + "天前");
			}
		}
		
		// Liked state picks the icon; only the liked case recolors the praise count.
		if(community.isZaned()){
			praiseButton.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
			praiseCountView.setTextColor(getResources().getColor(R.color.orange_color));
		}else{
			praiseButton.setImageDrawable(getResources().getDrawable(R.drawable.quanzi_zan_07));
		}
		
		// A literal "null" string from the server counts as no address, the same as a null value.
		if(community.getAddress()!=null&&!"null".equals(community.getAddress())){
			addressView.setText(community.getAddress());
		}else{
			addressView.setText("未定位");
		}
		
		//阅读数
		readCountView.setText(community.getReadCnt());
		
		// 点赞数
		praiseCountView.setText(community.getGoodCnt());
		
		// 评论数
		commentCountView.setText(community.getReplyCnt());
		
		// Both requests use requester, which must already be set above; loadReplies sends the
		// current pageCounter value.
		markTopicRead();
		
		loadReplies();
		
		String picsThumb = community.getPicsThumb();
		
		// The thumbnail grid is only set up when picsThumb has content; a single URL with no comma
		// still gives one cell.
		if(StringUtils.isNotEmpty(picsThumb)){
			String[] urls = picsThumb.split(",");
			List<String> picList = new ArrayList<String>();
			for(int i = 0; i < urls.length; i ++){
				picList.add(urls[i]);
			}
			
			InfoPicGridAdapter replyGridAdapter = new InfoPicGridAdapter(this,this,picList,R.layout.item_published_grida);
			replyGrid.setAdapter(replyGridAdapter);
			replyGrid.setOnItemClickListener(new InfoPicClickListener(this));
		}
	}

	@Override
	protected void initListeners() {
		replyButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		commentsDoneButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:			// 返回按钮
			
			// position 0 is treated as "no result"; unlike onKeyDown, this path then finishes
			// without setResult.
			if(position > 0){
				Intent data = new Intent();  
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putSerializable("community", community);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);  
			}

			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.community_praise:		// 点赞
			// All three actions are gated on the networkAvailable flag kept on UILApplication.
			if(!UILApplication.networkAvailable){
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				likeCommunity(community.getId());
			}
			
			break;
		case R.id.community_comments_over:	// 评论
			if(!UILApplication.networkAvailable){
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				InputMethodManager inManager = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        // toggleSoftInput flips the keyboard's state, so pressing this while the keyboard
		        // is shown hides it.
		        inManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
			
		case R.id.tv_community_reply:
			if(!UILApplication.networkAvailable){
				Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				// 发表评论
				if(StringUtils.isEmpty(contentEdit.getText().toString())){
					ToastUtils.TextToast(this,"随便说点什么吧",200);
				}else{
					loadingDialog2.show();
					// The post author's suid is parsed as an int and is used only when replyToUid
					// is not positive.
					sendReply(Integer.parseInt(community.getSuid()));
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
					loadingDialog2.dismiss();
				}
			}
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores the auto-repeat events of a held key, so the result is set
        // and finish runs once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	Intent data = new Intent();  
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putSerializable("community", community);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);  
        	
        	finish();
    		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	/**
	 * 加载评论
	 */
	protected void loadReplies() {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/json");
		header.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", Integer.parseInt(community.getId()));
			// Sends the counter's current value without changing it; pages hold 10 replies.
			jsonObject.put("page", pageCounter.get());
			jsonObject.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		requester.RequestNetwork("/api/v1/social/topic/replys", jsonObject, header, new ReplyListCallback(this));
	}
	
	/**
	 * 点赞
	 */
	private void likeCommunity(String commentId){
		// 判断是否已经点赞了
		if(community.isZaned()){
			// A post already marked liked only shows a toast, and no request is sent.
			Toast.makeText(this, "您已点赞", Toast.LENGTH_SHORT).show();
		}else{
			UserPrefs.newInstance(this);
			
			Map<String, String> header = new HashMap<String, String>();
			header.put("Content-Type", "application/json");
			header.put("token", UserPrefs.getUSER_TOKEN());
			
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("tid", Integer.parseInt(commentId));
				jsonObject.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			requester.RequestNetwork("/api/v1/social/topic/zan", jsonObject, header, new PraiseCallback(this));
		}
	}

	/**
	 * 设置或刷新评论列表的Adapter
	 */
	public void setAdapter() {
		
		// Only a counter value of 2 creates and attaches a fresh adapter. Any other value reuses
		// the existing adapter with the updated replies, so that adapter must already exist by
		// then.
		if(pageCounter.get() == 2){	//如果是第2页那么就加载一个新的Adapter
			setCommonAdapter();
			listView.setAdapter(adapter);
		}else{
			adapter.setmDatas(replies);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setCommonAdapter() {
		adapter = new CommunityReplyAdapter(headerView,replies,this,community,displayOptions,imageListener,handler);
	}

	/**
	 * 获取时间差
	 * @param oldTime
	 * @return
	 */
	public String getTheDistanceTime(String oldTime){
		// Returns the elapsed time since oldTime as a unit letter plus a number. Partial minutes
		// and hours round up, and whole days round down.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		String prefix = "";
		try {
			date = formatter.parse(oldTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			Calendar beforTime = Calendar.getInstance();
			beforTime.setTime(date);
			// Milliseconds between now and the post time, both read in the device's default time
			// zone.
			long nowTime = cal.getTimeInMillis() - beforTime.getTimeInMillis();
			// 一小时内的
			if(nowTime < 1000 * 60 * 60){
				// Example: 90 s is 90000 ms; the remainder against 60000 is 30000, so the result
				// is "m" + (1 + 1) = "m2". Exactly 120000 ms also gives "m2".
				if(nowTime % (1000 * 60) > 0){
					prefix = "m" + (nowTime / (1000 * 60) + 1);
				}else{
					prefix = "m" + nowTime / (1000 * 60);
				}
			}else if(nowTime < 1000 * 60 * 60 * 24){
				// 一天内的
				if(nowTime % (1000 * 60 * 60) > 0){
					prefix = "h" + (nowTime / (1000 * 60 * 60) + 1);
				}else{
					prefix = "h" + nowTime / (1000 * 60 * 60);
				}
			}else{
				// 超过一天
				prefix = "d" + nowTime / (1000 * 60 * 60 * 24);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Stays "" when oldTime does not match yyyy-MM-dd HH:mm:ss.
		return prefix;
	}
	
	AtomicInteger pageCounter = new AtomicInteger(1); // 加载评论的分页加载
	
	private static class CenterCropImageLoadListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, shared across every use of this listener class, so an image
         * fades in only the first time its URI is displayed in the process.
         */
        static final List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Center-crop is applied only after a successful load, so the placeholder images
                // keep the view's original scale type.
                imageView.setScaleType(ScaleType.CENTER_CROP);
                boolean firstDisplay = !shownUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownUris.add(imageUri);
                }
            }
        }
    }
	
	@Override
	public void onRefresh() {
		// 下拉刷新
		replies.clear();
		pageCounter.set(1);
		loadReplies();
		resetListState();
	}
	
	@Override
	public void onLoadMore() {
		// Requests the page the counter currently points to; nothing here advances the counter.
		loadReplies();
	}
	
	/**
	 * Passed into CommunityReplyAdapter by setCommonAdapter, so it must be initialised before the
	 * first adapter is built.
	 */
	Handler handler = new CommunityInfoHandler(this);
	
	final void resetListState(){
		// Ends both pull states and resets the header's refresh-time text.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	/**
     * 聚焦并弹出键盘输入法
     */
    void showKeyboard(final EditText editText) {
        /**强制显示键盘*/
        editText.requestFocus();
        // toggleSoftInput flips the current state, so the keyboard is shown only if it was hidden.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows a rotating ad banner: a ViewPager of stretched (FIT_XY) images, a row of dots and one line
 * of description text. init stores the ads, and initState and initSlideshow build one ImageView
 * and one dot per ad. They copy the images when there are fewer than three, and start the pager
 * deep inside an adapter of Integer.MAX_VALUE pages so it can scroll both ways. A single-thread
 * scheduler runs AutoScrollTask every five seconds; it advances currentPage and posts to
 * slideHandler only when more than three seconds have passed since lastInteractionTime.
 * PageChangeListener keeps those fields, the dots and the text in step with the pager.
 */
package cn.sydazo.columbus.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.utils.SaveImgAtLocal;
import cn.sydazo.columbus.common.view.MViewPaper;
import cn.sydazo.columbus.main.model.AdInfo;
import cn.sydazo.columbus.main.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description    :轮播图控件
 *
 */
public class AdBannerView extends FrameLayout {
	/**
	 * * 默认轮播时间5秒
	 */
	private static final int DEFAULT_PERIOD = 5;
	private static final boolean AUTO_PLAY = true;
	/**
	 * Replaced on each startAutoScroll; after a detach the shut-down instance is kept so
	 * onAttachedToWindow can tell rotation had been started.
	 */
	private ScheduledExecutorService scheduler;
	Handler callbackHandler;
	List<AdInfo> ads;
	// 当前Activity上下文对象
	private Context context;
	private TextView descView;
	// 上次交互时间
	private Date lastInteractionTime = null;
	// 广告图片区域
	MViewPaper viewPager;
	// 底部导航栏
	private List<View> dotViews;
	/**
	 * * 图片区域的组件数组
	 */
	private List<ImageView> imageViews;
	private static int adCount = 5;
	private int defaultImageRes;
	/**
	 * * 监听父Parent的ScrollView滚动事件，解决冲突
	 */
	private ObservableScrollView parentScrollView;
	/**
	 * Counts calls to setBitmapForImageView per image URL; once a URL reaches three, later calls
	 * for it return at once.
	 */
	private Map<String, Integer> loadCounts;
	int clickFlag;
	/**
	 * * 当前页面
	 */
	volatile int currentPage;
	/**
	 * * 图片加载到本地文件服务类
	 */
	SaveImgAtLocal imageSaver;
	/**
	 * * 异步的Task 加载图片
	 */
	private AsyncImageLoader imageLoader;
	private PositionListener positionListener = null;


	/**
	 * Each constructor ends here; defaultImageRes gets its default before init, and the
	 * three-argument init can replace it.
	 */
	public AdBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		currentPage=0;
		defaultImageRes = R.drawable.moren;
		loadCounts=new HashMap<String, Integer>();
		clickFlag=0;
		this.context=context;
	}

	public AdBannerView(Context context) {
		this(context, null);
	}

	public AdBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public int getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}

	/**
	 * Fields are set before initState because initSlideshow reads ads and defaultImageRes.
	 * lastInteractionTime starts at now, but the first tick comes five seconds later, past the
	 * three-second pause, so the first tick can already advance.
	 */
	public void init(Handler callbackHandler,List<AdInfo> ads) {
		this.callbackHandler = callbackHandler;
		this.ads=ads;
		lastInteractionTime = new Date();
		adCount=ads.size();
		initState();
		startAutoScroll();
	}

	/**
	 * The given resource replaces the placeholder before initState passes it to the image loader
	 * and the first ImageView.
	 */
	public void init(Handler callbackHandler,List<AdInfo> ads,int defaultImageResId) {
		this.callbackHandler = callbackHandler;
		this.ads = ads;
		defaultImageRes=defaultImageResId;
		lastInteractionTime = new Date();
		adCount=ads.size();
		initState();
		startAutoScroll();
	}

	/**
	 * Any earlier scheduler is shut down first so that only one AutoScrollTask runs; the first run
	 * is five seconds after this call, then every five seconds.
	 */
	private void startAutoScroll() {
		if (scheduler != null) {
			stopAutoScroll();
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), DEFAULT_PERIOD, DEFAULT_PERIOD,
				TimeUnit.SECONDS);
	}

	private void stopAutoScroll() {
		scheduler.shutdown();
	}

	/**
	 * Restarts only a scheduler that was started and later shut down; before init it is null and
	 * nothing starts.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scheduler != null && scheduler.isShutdown()) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduler != null) {
			stopAutoScroll();
		}
	}

	private void initState() {
		imageLoader = new AsyncImageLoader(context);
		imageViews = new ArrayList<ImageView>();
		dotViews= new ArrayList<View>();
		imageLoader.setDrawable(defaultImageRes);
		initSlideshow(context);
	}

	/**
	 * @Title: initSlideshow
	 * @Description: 加载轮播图
	 */
	private void initSlideshow(Context context) { 
		imageSaver=new SaveImgAtLocal(context); 
		// With no ads nothing is inflated and no pages or dots are built.
		if(ads==null||ads.size()==0){
			return;
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_slideshow, this, true);
		descView = (TextView) view.findViewById(R.id.iv_bottomNavPoint);
		LinearLayout dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < ads.size(); i++) {
			imageView = new ImageView(context);
			imageView.setTag(ads.get(i).getAdvImg());
			if (i == 0)// 第一张图片先显示默认背景
				imageView.setBackgroundResource(defaultImageRes);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			ImageView dotview = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 5;
			params.leftMargin = 5;
			dotLayout.addView(dotview, params);
			dotViews.add(dotview);
		}
		// 图片少于3张时再复制一份，便于循环轮播
		if(ads.size()<3){
			// The copies get no dots, so the dot row keeps one entry per ad. Example: two ads give
			// four views, so the pages the pager keeps at once around the current one map to
			// different ImageView instances.
			for (int i = 0; i < ads.size(); i++) {
				imageView = new ImageView(context);
				imageView.setTag(ads.get(i).getAdvImg());
				if (i == 0)// 第一张图片先显示默认背景
					imageView.setBackgroundResource(defaultImageRes);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
			}
		}
		viewPager = (MViewPaper) findViewById(R.id.viewPager);
		// With one ad swiping is off, and AutoScrollTask checks the same flag, so a single ad
		// stays still.
		if(ads.size()<=1){
			viewPager.setDisableScroll(true);
		}else{
			viewPager.setDisableScroll(false);
		}
		viewPager.setFocusable(true);
		viewPager.setAdapter(new AdPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Starting far from zero lets the user swipe backwards. Example: two ads give four views,
		// so the start is 400; 400 % 4 picks view 0 and 400 % 2 picks dot 0.
		viewPager.setCurrentItem(imageViews.size() * 100);
		currentPage = imageViews.size() * 100;
		new ViewPagerScroller(context).initViewPagerScroll(viewPager);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a finger is down or moving, the parent scroll view is told not to intercept, so
		// horizontal swipes reach the pager; up or cancel hands events back. The banner's own
		// interception is left to the superclass.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setParentScrollAble(false);
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	private void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}

	/**
	 * 父级ScrollView，用于解决父级的滑动和轮播图左右滑动产生的矛盾
	 */
	public ObservableScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ObservableScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public void setPositionHandler(PositionListener positionHandler) {
		this.positionListener = positionHandler;
	}

	/**
	 * 当前页位置回调
	 */
	public interface PositionListener{
		void getNowPosition(int position);
	}

	/**
	 * 判断用户交互 设置上次交互时间
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		// 是否经历了松手后的惯性滑动
		boolean settling=false;
		/**
		 * lastInteractionTime is refreshed when a drag starts. It and currentPage are also refreshed
		 * when the pager goes idle with no settle phase since the last drag. An idle that follows a
		 * settle changes neither.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			switch(state) {
			case ViewPager.SCROLL_STATE_IDLE:
				if(!settling){
					lastInteractionTime = new Date();
					synchronized (viewPager) {
						currentPage = viewPager.getCurrentItem();
					}
				}
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				settling = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				settling = false;
				lastInteractionTime = new Date();
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Maps the endless page index to an ad. Example with two ads and four views: page 403
			// shows view 3, the copy of ad 1, and 403 % 2 picks dot 1.
			int currentDot = index % ads.size();
			if (positionListener!=null){
				positionListener.getNowPosition(currentDot);
			}
			descView.setText(ads.get(currentDot).getAdvDesc());
			// Uses the same lock as AutoScrollTask, which reads and increments currentPage on the
			// scheduler thread.
			synchronized (viewPager) {
				currentPage=index;
			}
			for (int i=0;i<dotViews.size();i++){
				if(i==currentDot){
					dotViews.get(currentDot).setBackgroundResource(R.drawable.icon_circle_focus_on);
				}else{
					dotViews.get(i).setBackgroundResource(R.drawable.icon_circle_focus_off);
				}
			}
		}
	}

	/**
	 * Runs on the scheduler thread, so it does not touch the pager; it bumps currentPage and posts
	 * an empty message to slideHandler. Example: if a drag ends two seconds before a tick, that
	 * tick is skipped and the next one, seven seconds after the drag, advances.
	 */
	private class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				if (imageViews != null && imageViews.size()>1 && new Date().getTime() - lastInteractionTime.getTime() > 3 * 1000) {
					if(!viewPager.ismDisableSroll()){
						currentPage=currentPage+1;
						slideHandler.obtainMessage().sendToTarget();
					}
				}
			}
		}
	}

	class AdPagerAdapter extends PagerAdapter {
		final AdBannerView banner = AdBannerView.this;

		private AdPagerAdapter() {
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE; //返回一个很大的数，使其能循环播放
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Any page index reuses the view at index mod view count; adding a view that already
			// has a parent throws, and the catch below ignores that.
			int viewIndex= arg1 % imageViews.size();
			ImageView view=imageViews.get(viewIndex);
			if(view.getTag()!=null)
				setBitmapForImageView(view.getTag().toString(), imageViews.get(viewIndex));
			try {
				((ViewPager) arg0).addView(imageViews
						.get(viewIndex), 0);
			}catch (Exception ex){
			}
			view.setOnClickListener(new BannerItemClickListener(this,viewIndex));
			return imageViews.get(viewIndex);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * Tries the local copy from imageSaver first, then imageLoader with
		 * BannerImageLoadCallback; if the loader gives no bitmap now, the placeholder is shown.
		 * Example: the fourth call for one URL finds a count of 3 and returns, leaving the view as
		 * it was.
		 */
		public void setBitmapForImageView(String url,ImageView imageView) {
			imageView.setTag(url);
			Integer loadCount=loadCounts.get(url);
			if(loadCount!=null&&loadCount>2) return;
			Bitmap bitmap=imageSaver.getLocalImage(url);
			if(bitmap==null) {
				bitmap = imageLoader.
						loadDrawable(url, new BannerImageLoadCallback(this,imageView));
				if (bitmap == null)
					imageView.setImageResource(defaultImageRes);
				else
					imageView.setImageBitmap(bitmap);
			}else{
				imageView.setImageBitmap(bitmap);
			}

			// The count grows on every call that passes the limit check, whether the image came
			// from disk, the loader or the placeholder.
			if(loadCount==null){
				loadCounts.put(url, 1);
			}else{
				loadCounts.put(url, loadCount+1);
			}
		}

	}

	/**
	 * Set while the object is constructed, so it exists before init can start the scheduler that
	 * posts to it.
	 */
	private Handler slideHandler = new BannerHandler(this);


}

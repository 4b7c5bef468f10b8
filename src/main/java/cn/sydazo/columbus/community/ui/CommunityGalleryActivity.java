/*
 * Shows a swipeable, zoomable gallery of images whose comma-separated URLs and starting index
 * arrive in the launching Intent. onCreate configures Universal Image Loader and shows a loading
 * dialog. showImages then builds one PhotoView per URL, starts each download and hands the views
 * to PhotoPagerAdapter. The static currentPage is shared with the static load listener, which
 * dismisses the dialog once the page being viewed has loaded; checkLoadingProgress dismisses it if
 * the start page is already marked loaded. The listener marks each finished view by replacing its
 * tag with true.
 */
package cn.sydazo.columbus.community.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.LoadingDialog;
import cn.sydazo.columbus.community.zoom.PhotoView;
import cn.sydazo.columbus.community.zoom.ViewPagerFixed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 社区圈子图片展示
 */
@SuppressLint("HandlerLeak")
public class CommunityGalleryActivity extends BaseActivity{

	private Button backButton;		// 返回按钮
	
	/**
	 * Holds the PhotoViews in URL order, and a view's index here is its page number; the adapter
	 * is given this same list.
	 */
	ArrayList<View> views = new ArrayList<View>();
	
	private int startPosition;
	
	private ViewPagerFixed viewPager;
	
	private String[] urlArray;
	
	private PhotoPagerAdapter pagerAdapter;
	
	private String urls;
	
	/**
	 * Static so that the static GalleryImageLoadListener, which holds no reference to the
	 * activity, can compare a finished view's tag with the page on screen; onCreate seeds it with
	 * the intent's position.
	 */
	static int currentPage = 0;		// 当前页面
	
	@Override
	protected void initViews() {
		backButton = (Button)findViewById(R.id.gallery_back);
		viewPager = (ViewPagerFixed)findViewById(R.id.gallery_community);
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
		case R.id.gallery_back:
			// 返回
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.community_photo_gallery_layout);
		super.onCreate(savedInstanceState);
		
		startPosition = getIntent().getIntExtra("position", 0);
		currentPage = startPosition;
		urls = getIntent().getStringExtra("urls");
		
		// displayOptions must exist before showImages runs, because every displayImage call passes
		// it; RGB_565 uses two bytes per pixel, half of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ab) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.wo_shipping_tu) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.wo_shipping_tu) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
	    ImageLoader.getInstance().init(configuration);
		
		// Dismissed by the load listener when the current page finishes, or by
		// checkLoadingProgress when the start page is already marked loaded.
		LoadingDialog.showProgressDialog(this, "加载中...");
		
		// 显示图片
		showImages();
		
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Does nothing when urls is null or empty, which leaves the pager without an adapter. Example:
	 * "a.jpg,b.jpg" splits into two entries, giving two PhotoViews tagged 0 and 1.
	 */
	protected void showImages(){
		if(StringUtils.isNotEmpty(urls)){
			urlArray = urls.split(",");
			List<String> list = new ArrayList<String>();
			for(int i = 0; i < urlArray.length; i ++){
				list.add(urlArray[i]);
			}
			
			for (int i = 0; i < list.size(); i ++) {
				PhotoView photoView = new PhotoView(this);
				photoView.setBackgroundColor(Color.BLACK);
				photoView.setScaleType(ScaleType.FIT_CENTER);
				photoView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// The tag is the page index that the listener compares with currentPage; once the
				// image has loaded, the tag becomes Boolean true.
				photoView.setTag(i);
				views.add(photoView);
				ImageLoader.getInstance().displayImage(list.get(i), photoView, displayOptions, loadingListener);
			}
			
			pagerAdapter = new PhotoPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
            Thread thread = new Thread();
            thread.start();
            viewPager.setOnPageChangeListener(new GalleryPageChangeListener(CommunityGalleryActivity.this));
            // ViewPager clamps an index past the last page to the last page.
            viewPager.setCurrentItem(startPosition);
		}
	}
	
	private ImageLoadingListener loadingListener = new GalleryImageLoadListener();
	private DisplayImageOptions displayOptions;
	
	private static class GalleryImageLoadListener extends SimpleImageLoadingListener{
		/**
		 * Static and shared by every listener instance, so an image fades in only the first time
		 * its URI is shown in the process, not again when it is reloaded from cache.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Log.e("第" + currentPage + "加载完毕", "第" + currentPage + "加载完毕");
			
			// Reads the Integer page index set in showImages; the tag is overwritten just below,
			// after this comparison.
			if((Integer)view.getTag() == currentPage){	// 当前页面加载完毕了才消失
				LoadingDialog.dissmissProgressDialog();
			}
			
			view.setTag(true);
			
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
	                loadedUrls.add(imageUri);
	             }
            }
		};
	}
	
	private Handler handler = new GalleryHandler(this);
	
	/**
     * 每个页面
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Pages are served straight from this list; size is fixed when the list is set, so later
         * changes to the list only count after setListViews.
         */
        private ArrayList<View> views;
        private int size;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            size = views == null ? 0 : views.size();
        }

        public void setListViews(ArrayList<View> views) {
            this.views = views;
            size = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(views.get(position % size));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // The page's view is inserted at child index 0. Any exception from addView is ignored,
            // and the view is still returned as the page key, which isViewFromObject matches by
            // identity.
            try {
                ((ViewPagerFixed) container).addView(views.get(position % size), 0);

            } catch (Exception e) {
            }
            return views.get(position % size);
        }

    }

	/**
	 * Dismisses the dialog only while the viewer is still on startPosition and that page's tag has
	 * already been replaced with Boolean true.
	 */
	public void checkLoadingProgress() {
		if(views != null && startPosition < views.size() && startPosition == currentPage){
			if(views.get(startPosition).getTag() instanceof Boolean){
				LoadingDialog.dissmissProgressDialog();
			}
		}
	}
}

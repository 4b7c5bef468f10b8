/*
 * Shows the selected photos full screen in a swipeable pager and lets the user remove photos from
 * the selection. onCreate builds one PhotoView per entry of SelectedPhotos.items, in the same
 * order, and gives that list to PhotoPagerAdapter. The page listener keeps currentIndex on the
 * visible page, so the delete button removes the matching entry from both lists. The buttons move
 * on by reusing the incoming intent, and the activity records itself in PickerSession.activityList
 * so another screen can finish it with the rest.
 */
package cn.sydazo.columbus.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.community.util.PickerSession;
import cn.sydazo.columbus.community.util.ResourceUtil;
import cn.sydazo.columbus.community.util.SelectedPhotos;
import cn.sydazo.columbus.community.zoom.PhotoView;
import cn.sydazo.columbus.community.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
	private PhotoPagerAdapter adapter;

	private ViewPagerFixed viewPager;

	/**
	 * One page view per selected photo, index-aligned with SelectedPhotos.items; it stays null
	 * until addPhoto first runs, so it is null when nothing is selected.
	 */
	private ArrayList<View> views = null;

	private Intent intent;

	private TextView headerText;

	private Context context;

	private Button sendButton, backButton, deleteButton;

	/**
	 * Which screen opened the gallery: 1 sends the back key to AlbumActivity, 2 to ShowAllPhoto,
	 * and any other value makes the back key do nothing.
	 */
	private int position;

	/**
	 * Index of the page on screen, set by pageChangeListener and read by the delete button to
	 * choose which photo to remove.
	 */
	int currentIndex = 0;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public List<String> imagePaths = new ArrayList<String>();

	public List<String> selectedPaths = new ArrayList<String>();

	private String content;

	RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutID("plugin_camera_gallery"));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		PickerSession.activityList.add(this);
		context = this;
		backButton = (Button) findViewById(ResourceUtil.getWidgetID("gallery_back"));
		sendButton = (Button) findViewById(ResourceUtil.getWidgetID("send_button"));
		deleteButton = (Button) findViewById(ResourceUtil.getWidgetID("gallery_del"));
		backButton.setOnClickListener(new BackClickListener());
		sendButton.setOnClickListener(new SendClickListener());
		deleteButton.setOnClickListener(new DeleteClickListener());

		intent = getIntent();
		content = intent.getStringExtra("content");
		intent.getExtras();
		// The "position" extra must be a numeric string; Integer.parseInt throws
		// NumberFormatException when it is missing or not a number.
		position = Integer.parseInt(intent.getStringExtra("position"));
		isShowOkBt();
		viewPager = (ViewPagerFixed) findViewById(ResourceUtil.getWidgetID("gallery01"));
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Pages are built in selection order, so page i shows SelectedPhotos.items.get(i); the
		// delete logic depends on this.
		for (int i = 0; i < SelectedPhotos.items.size(); i++) {
			addPhoto(SelectedPhotos.items.get(i).getBitmap());
		}
		adapter = new PhotoPagerAdapter(views);
		viewPager.setAdapter(adapter);
		int id = intent.getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);
	}

	private void addPhoto(Bitmap bm) {
		if (views == null)
			views = new ArrayList<View>();
		PhotoView photo = new PhotoView(this);
		photo.setBackgroundColor(Color.BLACK);
		photo.setImageBitmap(bm);
		photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		views.add(photo);
	}

	/**
	 * With photos selected, the button is enabled and labelled with the "finish" string plus the
	 * selected and maximum counts, so 3 photos with a maximum of 9 give "(3/9)" after the label.
	 * With none, it is made unclickable and greyed out, and its text is left unchanged.
	 */
	public void isShowOkBt() {
		if (SelectedPhotos.items.size() > 0) {
			sendButton.setText(ResourceUtil.getString("finish") + "(" + SelectedPhotos.items.size() + "/"
					+ PickerSession.maxNum + ")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	/**
	 * Consumes every key press. Back finishes this screen and starts the one named by position
	 * with the same intent, so the extras it arrived with go back too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (position == 1) {
				finish();
				intent.setClass(this, AlbumActivity.class);
				startActivity(intent);
			} else if (position == 2) {
				finish();
				intent.setClass(this, ShowAllPhoto.class);
				startActivity(intent);
			}
		}
		return true;
	}

	/**
	 * Serves the prebuilt views as the pager's item objects. count is cached, so setListViews must
	 * run after the list changes and before notifyDataSetChanged.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		private int count;

		public PhotoPagerAdapter(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		};

		public void setListViews(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		};

		public int getCount() {
			return count;
		}

		/**
		 * POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, which lets
		 * the remaining photos shift into place after a deletion.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		};

		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(views.get(position % count));
		}

		public void finishUpdate(View container) {
		}

		/**
		 * Adds the page at index 0 of the container and ignores any exception from addView. The
		 * view is still returned, and isViewFromObject matches by identity.
		 */
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPagerFixed) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			return views.get(position % count);
		}

		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			intent.setClass(GalleryActivity.this, ImageFile.class);
			intent.putExtra("content", content);
			startActivity(intent);
			finish();
		}
	}

	private class SendClickListener implements View.OnClickListener {
		// 完成按钮的监听
		public void onClick(View v) {
			finish();
			intent.setClass(context, SendMessageActivity.class);
			startActivity(intent);
		}
	}

	private class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (views == null) {
				return;
			}
			// Deleting the only photo empties the whole selection, sends a broadcast with action
			// "data.broadcast.action" and closes the gallery, since no page would remain.
			if (views.size() == 1) {
				SelectedPhotos.items.clear();
				SelectedPhotos.count = 0;
				sendButton.setText(ResourceUtil.getString("finish") + "(" + SelectedPhotos.items.size() + "/"
						+ PickerSession.maxNum + ")");
				Intent intent = new Intent("data.broadcast.action");
				sendBroadcast(intent);
				finish();
			} else {
				// Removes the same index from the selection and from the page list so they stay
				// aligned. For example, with three photos and the second on screen, index 1 goes
				// and the label shows 2.
				SelectedPhotos.items.remove(currentIndex);
				SelectedPhotos.count--;
				viewPager.removeAllViews();
				views.remove(currentIndex);
				adapter.setListViews(views);
				sendButton.setText(ResourceUtil.getString("finish") + "(" + SelectedPhotos.items.size() + "/"
						+ PickerSession.maxNum + ")");
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 记录当前显示的图片位置
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			currentIndex = arg0;
		}

	};
}

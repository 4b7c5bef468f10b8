/*
 * Shows every image from ImageHelper's buckets in a grid and lets the user pick some, keeping the
 * picks in the static list ImageSelection.selected that other screens read. The finish button
 * shows the pick count against AppManager.maxCount. Preview, finish and back are only active while
 * that count is above zero. The buttons reuse the Intent that launched this activity, changing its
 * target class and carrying the "content" extra on to SendMessageActivity, GalleryActivity or
 * ImageFile. onCreate must run initViews before setListeners, because the adapter and buttons the
 * listeners attach to are created there. The broadcast receiver and the AppManager.activities
 * entry are added in onCreate and removed in onDestroy.
 */
package cn.sydazo.columbus.community.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.adapter.ImageAdapter;
import cn.sydazo.columbus.community.util.AppManager;
import cn.sydazo.columbus.community.util.ImageBucket;
import cn.sydazo.columbus.community.util.ImageHelper;
import cn.sydazo.columbus.community.util.ImageSelection;
import cn.sydazo.columbus.community.util.ResourceUtil;
import cn.sydazo.columbus.community.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to show selected images
 * 
 */
public class AlbumActivity extends Activity{
	// display result
	private GridView gridView;
	private TextView emptyText;
	Button okButton;
	private Button previewButton;
	private Button cancelButton;
	private Button backButton;
	private Context context;
	private Intent intent;
	/**
	 * Flattened copy of all bucket images in bucket order; for example, buckets of 3 and 5 images
	 * give 8 grid cells.
	 */
	ArrayList<ScreenUtil> images;
	/**
	 * Static, so it is replaced on every onCreate and outlives this activity instance.
	 */
	public static List<ImageBucket> selectedImages;
	private ImageHelper imageHelper;
	public static Bitmap placeholderBitmap;
	/**
	 * Text from the launching intent, put back as the "content" extra on each forward navigation
	 * so the next screen receives it again.
	 */
	private String content;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; these calls must stay paired, since
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	BroadcastReceiver receiver = new DataBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		AppManager.activities.add(this);
		context = this;
		// Only broadcasts whose action is exactly "data.broadcast.action" reach the receiver.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(receiver, filter);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				ResourceUtil.getDrawableID("plugin_camera_no_pictures"));
		content = getIntent().getStringExtra("content");
		initViews();
		setListeners();
		// Runs last so the buttons it changes already exist and reflect any selection made on an
		// earlier visit.
		isShowOkBt();
	}

	private void initViews() {
		imageHelper = ImageHelper.getHelper();
		imageHelper.init(getApplicationContext());
		selectedImages = imageHelper.getImagesBucketList(false);
		images = new ArrayList<ScreenUtil>();
		for (int i = 0; i < selectedImages.size(); i++) {
			images.addAll(selectedImages.get(i).images);
		}
		backButton = (Button) findViewById(ResourceUtil.getWidgetID("back"));
		cancelButton = (Button) findViewById(ResourceUtil.getWidgetID("cancel"));
		cancelButton.setOnClickListener(new ClearSelectionListener());
		backButton.setOnClickListener(new ToImageFileListener());
		previewButton = (Button) findViewById(ResourceUtil.getWidgetID("preview"));
		previewButton.setOnClickListener(new PreviewClickListener());
		// This is the launching Intent itself, so extras set on it by the caller or by the preview
		// listener travel along on every later startActivity.
		intent = getIntent();
		intent.getExtras();

		gridView = (GridView) findViewById(ResourceUtil.getWidgetID("myGrid"));
		// The adapter is given the shared selection list itself, so the selection it shows and the
		// one this activity counts are the same list.
		imageAdapter = new ImageAdapter(AlbumActivity.this, images,ImageSelection.selected);
		gridView.setAdapter(imageAdapter);
		emptyText = (TextView) findViewById(ResourceUtil.getWidgetID("myText"));
		// The grid shows emptyText instead of cells when images is empty.
		gridView.setEmptyView(emptyText);
		okButton = (Button) findViewById(ResourceUtil.getWidgetID("ok_button"));
		// The label is the "finish" resource string followed by "(picked/max)"; for example, 3
		// picks with maxCount 9 gives "(3/9)".
		okButton.setText(ResourceUtil.getString("finish") + "(" + ImageSelection.selected.size()+ "/" + AppManager.maxCount + ")");
	}
	

	/**
	 * Assigned in initViews, which is why setListeners can only run after it.
	 */
	ImageAdapter imageAdapter;

	private void setListeners() {
		imageAdapter
				.setOnItemClickListener(new AlbumItemClickListener(this));
		okButton.setOnClickListener(new ToSendMessageListener());
	}

	/**
	 * Returns false and leaves the label untouched when the image was not selected; otherwise it
	 * removes the image from the shared list and refreshes the count.
	 */
	final boolean deselectImage(ScreenUtil image) {
		if (ImageSelection.selected.contains(image)) {
			ImageSelection.selected.remove(image);
			okButton.setText(ResourceUtil.getString("finish") + "(" + ImageSelection.selected.size()+ "/" + AppManager.maxCount + ")");
			return true;
		}
		return false;
	}


	/**
	 * Both branches write the same label. They differ only in state: with no picks, preview and
	 * finish are made unclickable and greyed, and with any picks they are clickable and white.
	 */
	public void isShowOkBt() {
		if (ImageSelection.selected.size() > 0) {
			okButton.setText(ResourceUtil.getString("finish") + "(" + ImageSelection.selected.size() + "/" + AppManager.maxCount + ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText(ResourceUtil.getString("finish") + "(" + ImageSelection.selected.size() + "/" + AppManager.maxCount + ")");
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class PreviewClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Does nothing with an empty selection; otherwise it opens GalleryActivity with
			// "position" set to the string "1".
			if (ImageSelection.selected.size() > 0) {
				intent.putExtra("position", "1");
				intent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		}

	}

	private class ToSendMessageListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
			intent.setClass(context, SendMessageActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
			// Finishing here means leaving SendMessageActivity does not come back to this grid.
			AlbumActivity.this.finish();
		}
	}

	private class ToImageFileListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Unlike the hardware back key, this opens ImageFile without finishing, so this
			// activity stays in the back stack.
			intent.setClass(AlbumActivity.this, ImageFile.class);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

	private class ClearSelectionListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Drops every pick before going to SendMessageActivity; this activity is not finished.
			ImageSelection.selected.clear();
			intent.setClass(context, SendMessageActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens ImageFile and finishes this screen. Every key returns false without
		// calling super, so no key gets default handling from this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);
			AlbumActivity.this.finish();
			return false;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Refreshes the button state on return, because the static selection can change while
		// another screen is on top.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		AppManager.activities.remove(this);
		super.onDestroy();
	}
}

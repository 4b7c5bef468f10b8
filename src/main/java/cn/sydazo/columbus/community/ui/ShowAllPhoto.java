/*
 * Shows every picture of one album folder in a grid and lets the user pick them into
 * ImageSelection.selected, the same list the posting page uploads. The folder list fills the
 * static photos before this page starts, and onCreate copies it into images, which the adapter and
 * the tap handler index by position. Picks are capped at PickerSession.maxNum, and isShowOkBt
 * brings the finish count and the look of preview and finish up to date after every change. Back
 * returns to the folder list; cancel empties the selection and finish keeps it, and both go to the
 * posting page; every exit carries the typed text in "content".
 */
package cn.sydazo.columbus.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.adapter.ImageAdapter;
import cn.sydazo.columbus.community.util.ImageItem;
import cn.sydazo.columbus.community.util.ImageSelection;
import cn.sydazo.columbus.community.util.PickerSession;
import cn.sydazo.columbus.community.util.ResourceUtil;
import cn.sydazo.columbus.community.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 一个相册文件夹中的全部图片（photos 由文件夹列表放入），可选图、预览，完成后回到发表页
 */
public class ShowAllPhoto extends Activity {

	/** 要显示的文件夹中的图片 */
	public static ArrayList<ImageItem> photos = new ArrayList<ImageItem>();

	private GridView gridView;
	private ProgressBar progressBar;
	private ImageAdapter imageAdapter;
	private Button okButton;
	private Button previewButton;
	private Intent intent;
	private String content;
	/**
	 * A snapshot of photos taken in onCreate; positions reported by the adapter index into it.
	 */
	ArrayList<ScreenUtil> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
		// Added to the shared page list so it can be closed together with the other picker pages.
		PickerSession.activityList.add(this);
		intent = getIntent();
		content = intent.getStringExtra("content");

		TextView headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);
		headTitle.setText(intent.getStringExtra("folderName"));
		Button backButton = (Button) findViewById(R.id.showallphoto_back);
		Button cancelButton = (Button) findViewById(R.id.showallphoto_cancel);
		previewButton = (Button) findViewById(R.id.showallphoto_preview);
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);

		images = new ArrayList<ScreenUtil>(photos);
		imageAdapter = new ImageAdapter(this, images, ImageSelection.selected);
		imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton) {
				// With maxNum 9 and nine already chosen, checking a tenth is undone here: the
				// toggle is unchecked, its mark hidden and a notice shown, so the selection stays
				// at nine.
				if (isChecked && ImageSelection.selected.size() >= PickerSession.maxNum) {
					toggleButton.setChecked(false);
					chooseButton.setVisibility(View.GONE);
					Toast.makeText(ShowAllPhoto.this, ResourceUtil.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
					return;
				}
				if (isChecked) {
					chooseButton.setVisibility(View.VISIBLE);
					ImageSelection.selected.add(images.get(position));
				} else {
					chooseButton.setVisibility(View.GONE);
					// remove uses equals, which neither ScreenUtil nor ImageItem overrides, so it
					// matches the very object that was added from images.
					ImageSelection.selected.remove(images.get(position));
				}
				isShowOkBt();
			}
		});
		gridView.setAdapter(imageAdapter);
		progressBar.setVisibility(View.GONE);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toImageFile();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空所选图片后回到发表页
				ImageSelection.selected.clear();
				toSendMessage();
			}
		});
		previewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImageSelection.selected.size() > 0) {
					// The incoming intent is reused, so the gallery also receives folderName and
					// content.
					intent.putExtra("position", "2");
					intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
					startActivity(intent);
				}
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toSendMessage();
			}
		});
		isShowOkBt();
	}

	private void toImageFile() {
		Intent back = new Intent(this, ImageFile.class);
		back.putExtra("content", content);
		startActivity(back);
		finish();
	}

	private void toSendMessage() {
		Intent send = new Intent(this, SendMessageActivity.class);
		send.putExtra("content", content);
		startActivity(send);
		finish();
	}

	/** 有选中的图片时预览和完成可点 */
	void isShowOkBt() {
		// With three of nine chosen, the label is the "finish" string followed by "(3/9)".
		okButton.setText(ResourceUtil.getString("finish") + "(" + ImageSelection.selected.size() + "/" + PickerSession.maxNum + ")");
		boolean any = ImageSelection.selected.size() > 0;
		previewButton.setClickable(any);
		okButton.setClickable(any);
		okButton.setTextColor(any ? Color.WHITE : Color.parseColor("#E1E0DE"));
		previewButton.setTextColor(any ? Color.WHITE : Color.parseColor("#E1E0DE"));
	}

	@Override
	protected void onRestart() {
		// 预览中可能删了图片
		imageAdapter.notifyDataSetChanged();
		isShowOkBt();
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the back button instead of just finishing.
			toImageFile();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

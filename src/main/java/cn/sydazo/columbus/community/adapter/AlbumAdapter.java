/*
 * Shows one row per photo folder from the static AlbumActivity.selectedImages list, with the
 * folder's first image as a cover, the folder name and its file count. Cover bitmaps load through
 * a BitmapCache owned by this adapter. AlbumImageCallback applies a bitmap only when the view's
 * tag still matches. Tapping a cover puts that folder's images into the static ShowAllPhoto.photos
 * and then starts ShowAllPhoto with the folder name and the stored content string. The context
 * passed in must be an Activity, because init casts it.
 */
package cn.sydazo.columbus.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.community.ui.AlbumActivity;
import cn.sydazo.columbus.community.ui.ShowAllPhoto;
import cn.sydazo.columbus.community.util.BitmapCache;
import cn.sydazo.columbus.community.util.BitmapCache.ImageLoadCallback;
import cn.sydazo.columbus.community.util.ImageItem;
import cn.sydazo.columbus.community.util.ResourceUtil;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	/**
	 * Read by AlbumImageCallback as the tag for its error logs.
	 */
	final String logTag = getClass().getSimpleName();
	/**
	 * One callback serves every row; it compares the view tag set in getView, so a late bitmap
	 * does not land on a recycled row.
	 */
	ImageLoadCallback imageCallback = new AlbumImageCallback(this);
	/**
	 * Reassigned on each getView call, so it only ever refers to the row bound most recently.
	 */
	AlbumViewHolder holder = null;
	BitmapCache imageCache = new BitmapCache();
	private Intent intent;
	private DisplayMetrics displayMetrics;
	private Context context;
	/**
	 * Forwarded unchanged as the "content" extra when a folder is opened.
	 */
	private String content;

	/**
	 * 构造方法，完成相关初始化
	 * 
	 */
	public AlbumAdapter(Context context, String content) {
		this.content = content;
		init(context);
	}

	/**
	 * 初始化上下文、Intent和屏幕参数
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Casting to Activity throws ClassCastException for a non-Activity context; the activity's
		// intent and display metrics are captured once here.
		intent = ((Activity) this.context).getIntent();
		displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	public int getCount() {
		// The row count follows the static list at the moment the list view asks for it.
		return AlbumActivity.selectedImages.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position itself, not the folder object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutID("plugin_camera_select_folder"),
					null);
			holder = new AlbumViewHolder();
			holder.fileBackView = (ImageView) convertView
					.findViewById(ResourceUtil.getWidgetID("file_back"));
			holder.fileImageView = (ImageView) convertView
					.findViewById(ResourceUtil.getWidgetID("file_image"));
			holder.chooseBackView = (ImageView) convertView
					.findViewById(ResourceUtil.getWidgetID("choose_back"));
			holder.nameView = (TextView) convertView
					.findViewById(ResourceUtil.getWidgetID("name"));
			holder.fileNumView = (TextView) convertView
					.findViewById(ResourceUtil.getWidgetID("filenum"));

			holder.fileImageView.setAdjustViewBounds(true);
			holder.fileImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		// Marker value: if the folder's images list is null, the path keeps this value and the
		// placeholder drawable is shown.
		String path = "android_hybrid_camera_default";
		if (AlbumActivity.selectedImages.get(position).images != null) {
			// A non-null images list must hold at least one item, or get(0) throws
			// IndexOutOfBoundsException.
			path = AlbumActivity.selectedImages.get(position).images.get(0).path;

			holder.nameView.setText(AlbumActivity.selectedImages.get(position).folderName);
			holder.fileNumView.setText(AlbumActivity.selectedImages.get(position).fileCount + "");
		}

		// Any real path that contains the marker text also gets the placeholder.
		if (path.contains("android_hybrid_camera_default")) {
			holder.fileImageView.setImageResource(ResourceUtil
					.getDrawableID("plugin_camera_no_pictures"));
		} else {
			ImageItem item = AlbumActivity.selectedImages.get(position).images.get(0);
			// The tag is the value the callback matches its first parameter against before setting
			// the bitmap.
			holder.fileImageView.setTag(item.path);
			imageCache.displayBmp(holder.fileImageView, item.thumbnailPath,
					item.path, imageCallback);
		}

		// A fresh listener is bound on every call, so a recycled view always opens the folder at
		// its current position.
		holder.fileImageView.setOnClickListener(new AlbumFolderClickListener(
				position, intent, holder.chooseBackView));
		return convertView;
	}

	private class AlbumFolderClickListener implements View.OnClickListener {
		private int position;
		private Intent intent;
		private ImageView imageView;

		public AlbumFolderClickListener(int position, Intent intent,
				ImageView imageView) {
			this.position = position;
			this.intent = intent;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// The cast needs the images list to be an ArrayList at runtime; ShowAllPhoto reads
			// this static field instead of an extra.
			ShowAllPhoto.photos = (ArrayList<ImageItem>) AlbumActivity.selectedImages
					.get(position).images;
			
			Intent intent = new Intent();
			intent.putExtra("folderName",AlbumActivity.selectedImages.get(position).folderName);
			intent.putExtra("content",content);
			intent.setClass(context, ShowAllPhoto.class);
			context.startActivity(intent);
			// The check-mark overlay is shown only after the activity has been started.
			imageView.setVisibility(View.VISIBLE);
		}
	}

	private class AlbumViewHolder {
		public ImageView fileBackView;
		public ImageView fileImageView;
		public ImageView chooseBackView;
		public TextView nameView;
		public TextView fileNumView;
	}

	// convert dip to pixel
	public int dipToPx(int dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dip * displayMetrics.density + 0.5f);
	}
}

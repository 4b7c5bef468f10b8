/*
 * Adapts a list of ScreenUtil images to grid cells inflated from plugin_camera_select_imageview,
 * reusing each cell's Holder through the view tag. Pictures load through a BitmapCache whose
 * callback checks the cell's tag. The toggle state comes from membership in the selected list,
 * which callers change; the adapter only reports toggle clicks to its listener.
 */
package cn.sydazo.columbus.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.util.BitmapCache;
import cn.sydazo.columbus.community.util.ImageItem;
import cn.sydazo.columbus.community.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 相册图片网格：每格一张图和一个选中开关，已选中的图片（selected 中的）显示选中标记
 */
public class ImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ScreenUtil> images;
	private final ArrayList<ScreenUtil> selected;
	/**
	 * One cache per adapter, used for every cell's bitmap load.
	 */
	private final BitmapCache cache = new BitmapCache();
	private OnItemClickListener listener;

	/** 点了一格的选中开关 */
	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton);
	}

	public ImageAdapter(Context context, ArrayList<ScreenUtil> images, ArrayList<ScreenUtil> selected) {
		this.context = context;
		this.images = images;
		this.selected = selected;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class Holder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button chooseButton;
	}

	private final BitmapCache.ImageLoadCallback callback = new BitmapCache.ImageLoadCallback() {
		public void imageLoad(ImageView imageView, android.graphics.Bitmap bitmap, Object... params) {
			// 格子可能已换给别的图片，路径相同时才显示
			if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ScreenUtil image = images.get(position);
		String path = image.getImagePath();
		// The tag is set before loading starts, so a late callback for an earlier path no longer
		// matches this cell.
		holder.imageView.setTag(path);
		// Only ImageItem carries a thumbnail path; other ScreenUtil images pass null.
		String thumbnail = image instanceof ImageItem ? ((ImageItem) image).thumbnailPath : null;
		cache.displayBmp(holder.imageView, thumbnail, path, callback);

		// contains uses equals, so whether a cell looks chosen follows ScreenUtil's equality.
		boolean chosen = selected.contains(image);
		holder.toggleButton.setChecked(chosen);
		holder.chooseButton.setVisibility(chosen ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind because recycled cells change position; position is
		// the final parameter captured here.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// isChecked is read inside onClick, after the ToggleButton has flipped itself,
					// so it reports the new state.
					listener.onItemClick(holder.toggleButton, position, holder.toggleButton.isChecked(),
							holder.chooseButton);
				}
			}
		});
		return convertView;
	}
}

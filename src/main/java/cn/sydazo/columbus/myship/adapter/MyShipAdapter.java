/*
 * Backs a list of ships: each row shows the ship number, a certification badge when certVerified
 * is 1, and the first picture URL, loaded with Universal Image Loader. Rows are recycled through a
 * ViewHolder kept in the view tag. A shared listener fades a picture in only the first time its
 * URI finishes loading.
 */
package cn.sydazo.columbus.myship.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyShipAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyShipEntity> ships;

	private static class ShipImageLoadingListener extends SimpleImageLoadingListener {
		/**
		 * Static, so URIs that have already faded in are remembered across all adapter instances,
		 * in a synchronized list.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				final Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already in the list is shown without the 500 ms fade.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	};

	private ImageLoadingListener loadingListener = new ShipImageLoadingListener();
	private DisplayImageOptions displayOptions;

	public MyShipAdapter(Context context, List<MyShipEntity> ships) {
		this.context = context;
		this.ships = ships;
		this.inflater = LayoutInflater.from(context);
		// The default ship picture covers the loading, empty-URI and failure cases; RGB_565 uses
		// two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhaochuan_pic_default)
				.showImageForEmptyUri(R.drawable.zhaochuan_pic_default)
				.showImageOnFail(R.drawable.zhaochuan_pic_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return ships.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A missing tag means the row was not built here, so a fresh row is inflated and its
		// holder filled.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myshippinglist, null);
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.myshipping_name);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.wo_shipping_pic);
			holder.certView = (ImageView) convertView
					.findViewById(R.id.iv_certVerified);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyShipEntity ship = ships.get(position);
		holder.nameView.setText(ship.getNo());
		// Both branches set visibility because a recycled row still carries the previous ship's
		// badge state.
		if (1 == ship.getCertVerified())
			holder.certView.setVisibility(View.VISIBLE);
		else
			holder.certView.setVisibility(View.GONE);
		ImageView iv = holder.picView;
		
		String url = ship.getShipPic();
		
		// Only strings longer than three characters are treated as URLs. The value is
		// comma-separated and only the first entry is shown, so "a.jpg,b.jpg" loads "a.jpg".
		if (url != null && url.length() > 3) {
			String[] urls = url.split(",");
			try {
				ImageLoader.getInstance().displayImage(urls[0], iv,
						displayOptions, loadingListener);
			} catch (Exception e) {
				// ignored
			}
		} else {
			// Resetting to the default picture keeps a recycled row from showing another ship's
			// image.
			holder.picView.setImageDrawable(this.context.getResources()
					.getDrawable(R.drawable.zhaochuan_pic_default));
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView picView;
		private ImageView certView;
		private TextView nameView;
	}

}

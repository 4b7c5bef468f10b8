/*
 * Shows the user's ships in a grid, fetched from "/api/v1/business/ships/" plus the user key when
 * the view is created and again each time the fragment is unhidden. Each request shows a progress
 * dialog and reports to FindGoodsCallback. refreshAdapter rebuilds the grid from the ships list.
 * FadeInImageListener fades an image URI in only the first time it loads in the process, because
 * its record of shown URIs is static.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FindGoodsFragment extends Fragment {
	String paramValue;
	private GridView shipGrid;
	private ApiRequester requester;
	DisplayImageOptions displayOptions;
	ImageLoadingListener loadingListener = new FadeInImageListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_goods_fragment, null);
		shipGrid = (GridView) view.findViewById(R.id.findgood_gridview);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments leave paramValue as an empty string rather than null.
			paramValue = bundle.getString("param");
		} else {
			paramValue = "";
		}
		init();
		return view;
	}

	private void init() {
		requester = ApiRequester.newInstance(getActivity());
		// One placeholder covers loading, an empty URI and failure. Images are cached in memory
		// and on disk and decoded as RGB_565, which uses two bytes per pixel against four for
		// ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhaochuan_pic_default)
		.showImageForEmptyUri(R.drawable.zhaochuan_pic_default).showImageOnFail(R.drawable.zhaochuan_pic_default)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		shipGrid.setOnItemClickListener(new FindGoodsItemClickListener(this));
		loadShips();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads every time the fragment is shown again, so the dialog and request repeat on each
		// return.
		if (!hidden) {
			loadShips();
		}
	}

	private void loadShips() {
		DialogHelper.showProgressDialog(getActivity(), "船只加载中...");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		// Token and user key are read from UserPrefs at call time, so the request always uses the
		// current stored values.
		headers.put("token", UserPrefs.getUSER_TOKEN());
		requester.RequestNetworkGet("/api/v1/business/ships/" + UserPrefs.getUSER_KEY(), headers, new FindGoodsCallback(this));
	}

	/**
	 * refreshAdapter wraps this same list in a new adapter each time it is called.
	 */
	List<MyShipEntity> ships = new ArrayList<MyShipEntity>();

	@SuppressLint("HandlerLeak")
	Handler handler = new FindGoodsHandler(this);

	final void refreshAdapter() {
		FragmentActivity activity = getActivity();
		// Skips the rebuild when the view was never created or the fragment is detached, as when a
		// response arrives after the user has left.
		if (shipGrid != null && activity != null) {
			shipGrid.setAdapter(new MyShipAdapter(this, activity, ships, R.layout.myshippinglist));
		}
	}
	private static class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized: one list is shared by all listener instances and guarded for
		 * callbacks on different threads. Entries are only ever added.
		 */
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Null bitmaps are ignored, so a failed load does not mark its URI as shown.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}
}

/*
 * Binds each MyShipEntity cell in FindGoodsFragment's grid. The cell shows the ship's number,
 * shows or hides the certified badge, and loads a picture through ImageLoader using the fragment's
 * shared display options and loading listener, or falls back to a default drawable.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.MyShipEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * FindGoodsFragment's ship grid: number, certified badge and the first ship picture, loaded with
 * the fragment's image options.
 */
class MyShipAdapter extends BaseListAdapter<MyShipEntity> {
	final FindGoodsFragment fragment;

	MyShipAdapter(FindGoodsFragment fragment, Context context, List<MyShipEntity> ships, int layoutId) {
		super(context, ships, layoutId);
		this.fragment = fragment;
	}

	@Override
	public void convert(ViewHolder holder, MyShipEntity ship) {
		holder.setText(R.id.myshipping_name, ship.getNo());
		// Only a certVerified value of exactly 1 shows the badge, and 0 or any other value hides
		// it with GONE.
		holder.getView(R.id.iv_certVerified).setVisibility(ship.getCertVerified() == 1 ? View.VISIBLE : View.GONE);
		ImageView picView = holder.getView(R.id.wo_shipping_pic);
		String url = ship.getShipPic();
		// A null picture string, or one of three characters or fewer, counts as having no picture.
		if (url != null && url.length() > 3) {
			// shipPic may hold several addresses separated by commas, and only the first is
			// loaded. "a.jpg,b.jpg" loads "a.jpg".
			ImageLoader.getInstance().displayImage(url.split(",")[0], picView, fragment.displayOptions,
					fragment.loadingListener);
		} else {
			picView.setImageResource(R.drawable.zhaochuan_pic_default);
		}
	}
}

/*
 * Binds ShipType items to popup rows by writing each item's type into powindowp_textview; the
 * context, data list and animation resource go unchanged to BaseListAdapter.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

class ShipTypeAdapter extends BaseListAdapter<ShipType> {
	final ShipsDetails details;

	ShipTypeAdapter(ShipsDetails shipsDetails, Context context, List data, int animRes) {
		super(context, data, animRes);
		details=shipsDetails;
	}

	public void convert(ViewHolder holder, ShipType item) {
		holder.setText(R.id.powindowp_textview, item.getType());
	}
}

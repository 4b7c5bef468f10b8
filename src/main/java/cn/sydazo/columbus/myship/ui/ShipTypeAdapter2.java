/*
 * Adapter for the ship-type popup on AddShipping; each row built from resId shows the ShipType's
 * type string in powindowp_textview.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

class ShipTypeAdapter2 extends BaseListAdapter<ShipType> {
	final AddShipping addShipping;

	ShipTypeAdapter2(AddShipping addShipping, Context context, List<ShipType> mData, int resId) {
		super(context, mData, resId);
		this.addShipping = addShipping;
	}

	@Override
	public void convert(ViewHolder holder, ShipType item) {
		holder.setText(R.id.powindowp_textview, item.getType());
	}

}

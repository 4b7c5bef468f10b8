/*
 * Binds ModelCommon items to popup rows by writing each item's name into powindowp_textview, the
 * same binding ShipsDetailsNameAdapter uses; the construction arguments pass straight to
 * BaseListAdapter.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipsDetailsCommonAdapter extends BaseListAdapter<ModelCommon>{
	final ShipsDetails details;

	ShipsDetailsCommonAdapter(ShipsDetails shipsDetails, Context context, List data, int animRes) {
		super(context, data, animRes);
		details=shipsDetails;
	}

	public void convert(ViewHolder holder, ModelCommon item) {
		holder.setText(R.id.powindowp_textview, item.getName());
	}
}

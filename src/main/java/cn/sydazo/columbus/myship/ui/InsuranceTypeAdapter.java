/*
 * Binds InsuranceType items to list rows by writing each item's type into the isn_insurance view;
 * the context, data list and animation resource pass unchanged to BaseListAdapter.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.List;

class InsuranceTypeAdapter extends BaseListAdapter<InsuranceType> {
	final ShipsDetails details;

	InsuranceTypeAdapter(ShipsDetails shipsDetails, Context context,
			List<InsuranceType> data, int animRes) {
		super(context, data, animRes);
		details = shipsDetails;
	}

	public void convert(ViewHolder holder, InsuranceType item) {
		holder.setText(R.id.isn_insurance, item.getType());
	}
}

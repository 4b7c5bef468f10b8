/*
 * List adapter for the insurance-type picker on AddShipping; BaseListAdapter builds rows from
 * resId, and convert puts each InsuranceType's type string into the row's isn_insurance text.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.List;

class InsuranceTypeAdapter2 extends BaseListAdapter<InsuranceType> {
	final AddShipping addShipping;

	InsuranceTypeAdapter2(AddShipping addShipping, Context context, List<InsuranceType> mData, int resId) {
		super(context, mData, resId);
		this.addShipping = addShipping;
	}

	@Override
	public void convert(ViewHolder holder, InsuranceType item) {
		holder.setText(R.id.isn_insurance, item.getType());

	}

}

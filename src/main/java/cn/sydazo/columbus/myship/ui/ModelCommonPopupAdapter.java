/*
 * Row binder for a ModelCommon popup list on AddShipping; each row built from resId by
 * BaseListAdapter shows the entry's name in powindowp_textview, the same binding
 * ModelCommonAdapter uses.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ModelCommonPopupAdapter extends BaseListAdapter<ModelCommon> {
	final AddShipping addShipping;

	ModelCommonPopupAdapter(AddShipping addShipping, Context context, List<ModelCommon> mData, int resId) {
		super(context, mData, resId);
		this.addShipping = addShipping;
	}

	@Override
	public void convert(ViewHolder holder, ModelCommon item) {
		holder.setText(R.id.powindowp_textview, item.getName());
	}

}

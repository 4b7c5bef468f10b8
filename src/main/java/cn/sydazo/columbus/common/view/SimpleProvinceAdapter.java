/*
 * Grid adapter that ProvinceCityDialog uses at level 0 to list provinces. The cell whose name
 * equals the dialog's selectedName is blue with white text, and all others are grey with black.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class SimpleProvinceAdapter extends BaseListAdapter<LocationEntity>{
	final ProvinceCityDialog owner;

	SimpleProvinceAdapter(ProvinceCityDialog owner, Context context, List<LocationEntity> dataList, int layoutResId) {
		super(context, dataList, layoutResId);
		this.owner = owner;
	}

	@Override
	public void convert(ViewHolder helper, LocationEntity item) {
		helper.setText(R.id.origon_item_name, item.getName());
		// selectedName is not reset by clean, so after returning from a city pick a province whose
		// name equals that city's name is highlighted. A null selectedName highlights nothing.
		if (item.getName().equals(owner.selectedName)) {
			helper.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
			helper.setFontColor(R.id.origon_item_name, Color.WHITE);
		} else {
			helper.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
			helper.setFontColor(R.id.origon_item_name, Color.BLACK);
		}
	}
}

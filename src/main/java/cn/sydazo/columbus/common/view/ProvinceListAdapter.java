package cn.sydazo.columbus.common.view;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.tools.LogHelper;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

/**
 * Marks the province whose name equals selectedName and logs each match. Cells that do not match
 * get the layout's grey background back and no text colour set here.
 */
class ProvinceListAdapter extends BaseListAdapter<LocationEntity>{
	final LocationSelectDialog owner;

	ProvinceListAdapter(LocationSelectDialog owner, Context context, List<LocationEntity> dataList, int layoutResId) {
		super(context, dataList, layoutResId);
		this.owner = owner;
	}

	@Override
	public void convert(ViewHolder helper, LocationEntity item) {
		helper.setText(R.id.origon_item_name, item.getName());
		if(item.getName().equals(owner.selectedName)){
			LogHelper.jLog().e(item.getName() + "---" + owner.selectedName);
			helper.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
		} else {
			helper.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
		}
	}
}

/*
 * Binds each ShipSideModel to a row of layout_shipside_item. The row shows the name, the lifting
 * capacity and the dock tonnage with a tonne suffix, a storage badge, the address, and a line
 * built from the longitude and latitude strings.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

import java.util.List;

class DockAdapter extends BaseListAdapter<ShipSideModel> {
	final ShipSideHome home;

	DockAdapter(ShipSideHome home,Context context, List<ShipSideModel> mDatas,
			int itemLayoutResId) {
		super(context, mDatas, itemLayoutResId);
		this.home = home;
	}

	@Override
	public void convert(ViewHolder helper, ShipSideModel item) {
		helper.setText(R.id.tv_shipside_name, item.getName());
		helper.setText(R.id.tv_dz, item.getLiftcapacity() + "吨");
		helper.setText(R.id.tv_cz, item.getDocktonnage() + "吨");
		TextView wareHouse = (TextView) helper.getView(R.id.tv_cc);
		// A warehousing value of 0 hides the badge and gives it the no-storage text and shape. Any
		// other value, such as 1 or 2, shows the "storable" badge. Each branch sets visibility,
		// text and background, so nothing from a previously bound item carries over.
		if(item.getWarehousing() == 0){
			wareHouse.setVisibility(View.GONE);
			wareHouse.setText("无仓储");
			wareHouse.setBackgroundResource(R.drawable.shipside_cc_no_shape);
		}else{
			wareHouse.setVisibility(View.VISIBLE);
			wareHouse.setText("可仓储");
			wareHouse.setBackgroundResource(R.drawable.shipside_cc_yes_shape);
		}
		helper.setText(R.id.tv_address, item.getAddress());
		helper.setText(R.id.tv_location, "经度："
				+ item.getLongitudedms() + "；纬度："
				+ item.getLatitudedms());
	}
}

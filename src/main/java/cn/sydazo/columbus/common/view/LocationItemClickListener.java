/*
 * Handles taps on the LocationSelectDialog grid by reading and writing the dialog's
 * package-visible fields directly. In area mode (0) a tap selects that area, shows its name and
 * its cities' names, and refreshes the grid. In province mode (1) the dialog's level steps from
 * the province list (0) to that province's cities (1) and then to a picked city (-1). Each step
 * ends with setAdapter, which picks the adapter for the new state.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.ArrayList;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSelectDialog owner;

	LocationItemClickListener(LocationSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (owner.mode) {
			case 0: /* 按区域选择 */
				owner.selectedProvince.setVisibility(View.VISIBLE);
				// position indexes the list that setAdapter gave the grid for this mode, so the
				// two must stay in step.
				LocationEntity area = owner.areas.get(position);
				owner.selectedProvince.setText(area.getName());
				owner.selectedName = area.getName();
				// getCityNames turns the area's comma-separated city ids into a bracketed list of
				// names.
				owner.cityHint.setText(owner.getCityNames(area.getCities()));
				owner.setAdapter();
				break;
			case 1: /* 按省份和城市选择 */
				LocationEntity local = null;
				// At level 0 the grid shows provinces. At level 1 or -1 it shows children, so the
				// lookup list must match the level.
				if(owner.level == 0) {
					local = owner.provinces.get(position);
				}else if(owner.level == 1 || owner.level == -1) {
					local = owner.children.get(position);
				}
				if(local != null) {
					if(owner.level == 0){ /* 表示选中省份，应该显示城市 */
						// A new list replaces children. A province's cities are those whose pid
						// string equals the province's sid, e.g. sid 12 matches pid "12".
						owner.children = new ArrayList<LocationEntity>();
						for(LocationEntity child : owner.cities){
							if(child.getPid().equals(String.valueOf(local.getSid()))){
								owner.children.add(child);
							}
						}
						owner.typeLabel.setText("请选择城市 :");
						owner.confirmButton.setVisibility(View.VISIBLE);
						owner.provinceUnderline.setVisibility(View.VISIBLE);
						owner.selectedProvince.setVisibility(View.VISIBLE);
						owner.selectedProvince.setText(local.getName());
						owner.selectedName = local.getName();
						owner.level = 1;
					}else if(owner.level == 1){ //表示选中城市
						owner.selectedCity.setText(local.getName());
						owner.selectedCity.setVisibility(View.VISIBLE);
						owner.level = -1;
						owner.selectedName = local.getName();
					}else{ // 选中了该区域所在的城市
						owner.selectedCity.setText(local.getName());
						owner.selectedCity.setVisibility(View.VISIBLE);
						owner.selectedName = local.getName();
						owner.level = -1;
					}
					owner.setAdapter();
				}
				break;
			default:
				break;
		}
	}
}

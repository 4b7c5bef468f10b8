/*
 * Handles taps on the ProvinceCityDialog grid by reading and writing its fields directly. level
 * steps from the province list (0) to that province's cities (1) and then to a picked city (-1).
 * Each tap ends with setAdapter, which shows the list for the new level.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.login.model.LocationEntity;

class ProvinceCityItemClickListener implements AdapterView.OnItemClickListener {
	final ProvinceCityDialog owner;

	ProvinceCityItemClickListener(ProvinceCityDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocationEntity local = null;
		// position indexes the list shown for the current level: provinces at 0, children at 1 and
		// -1.
		if(owner.level == 0){
			local = owner.provinces.get(position);
		}else if(owner.level == 1 || owner.level == -1){
			local = owner.children.get(position);
		}
		if(local != null) {
			if(owner.level == 0){ /* 表示选中省份，应该显示城市 */
				// Appends to children, which initialize and clean leave empty before level 0.
				for(LocationEntity child : owner.cities){
					if(child.getPid().equals(String.valueOf(local.getSid()))){
						owner.children.add(child);
					}
				}
				owner.typeLabel.setText("请选择城市 :");
				owner.confirmButton.setVisibility(View.VISIBLE);
				owner.provinceUnderline.setVisibility(View.VISIBLE);
				owner.provinceText.setVisibility(View.VISIBLE);
				owner.provinceText.setText(local.getName());
				owner.level = 1;
				owner.selectedName = local.getName();
			} else if (owner.level == 1) { // 表示选中城市
				owner.cityText.setText(local.getName());
				owner.cityText.setVisibility(View.VISIBLE);
				owner.level = -1;
				owner.selectedName = local.getName();
			}
			// 当前选中的城市，直接显示到选中的城市框中
			switch (owner.level) {
				// Runs after the if-chain, so a tap at level 1 reaches here with level already -1.
				// A tap at level -1 is handled only here, replacing the chosen city.
				case -1:
					owner.selectedName = local.getName();
					owner.cityText.setText(local.getName());
					owner.cityText.setVisibility(View.VISIBLE);
					owner.level = -1;
					break;
				default:
					break;
			}
			owner.setAdapter();
		}
	}
}

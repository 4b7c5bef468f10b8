/*
 * Copies the tapped ship type's name into AddShipping's shipTypeText and closes the popup;
 * position indexes the list passed at construction.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

class ShipTypeItemClickListener2 implements AdapterView.OnItemClickListener {

	final AddShipping addShipping;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShipType type = dataList.get(position);
		// Only the display text changes here; no id is stored, unlike the sealed and route
		// pickers.
		addShipping.shipTypeText.setText(type.getType());

		addShipping.popupDialog.dismiss();
	}

	ShipTypeItemClickListener2(AddShipping addShipping, List<ShipType> list) {
		this.addShipping = addShipping;
		dataList = list;
	}

	private final List<ShipType> dataList;
}

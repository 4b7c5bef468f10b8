/*
 * On a row click, shows the chosen ShipType's type in the ShipsDetails ship type field and closes
 * the shared popup window.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

class ShipTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ShipsDetails details;
	private final List shipTypeList;

	ShipTypeItemClickListener(ShipsDetails shipsDetails, List shipTypeList) {
		super();
		details = shipsDetails;
		this.shipTypeList = shipTypeList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With an empty list, only the popup closes, so the click never indexes into a list that
		// has no rows.
		if (shipTypeList.size()==0) {
			details.popupWindow.dismiss();
		}else {
			ShipType shipType = (ShipType) shipTypeList.get(position);
			details.shipTypeText.setText(shipType.getType());
			details.popupWindow.dismiss();
		}
	}
}

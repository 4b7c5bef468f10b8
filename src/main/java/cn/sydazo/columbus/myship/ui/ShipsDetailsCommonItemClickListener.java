/*
 * Picks a ModelCommon row for the ShipsDetails sealed-type field: the item's name goes into
 * sealedTypeText and its id, parsed as an integer, into sealedId, and then the popup closes.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipsDetailsCommonItemClickListener implements AdapterView.OnItemClickListener {

	final ShipsDetails details;
	private final List modelCommonList;

	ShipsDetailsCommonItemClickListener(ShipsDetails shipsDetails, List modelCommonList) {
		super();
		details = shipsDetails;
		this.modelCommonList = modelCommonList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (modelCommonList.size()==0) {
			details.popupWindow.dismiss();
		}else {
			ModelCommon shipType = (ModelCommon) modelCommonList.get(position);
			details.sealedTypeText.setText(shipType.getName());
			// getId must hold a decimal integer, or parseInt throws before the popup is dismissed.
			details.sealedId=Integer.parseInt(shipType.getId());
			details.popupWindow.dismiss();
		}
	}
}

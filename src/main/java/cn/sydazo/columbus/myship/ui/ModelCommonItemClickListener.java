/*
 * Applies a tap in a ModelCommon popup to AddShipping's sealed field: the name goes to sealedText,
 * the numeric id to sealedId, and the popup closes.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ModelCommonItemClickListener implements AdapterView.OnItemClickListener {

	final AddShipping addShipping;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ModelCommon common = dataList.get(position);
		addShipping.sealedText.setText(common.getName());
		// getId is a string; Integer.parseInt throws NumberFormatException if it is not a whole
		// number, and then the popup is not dismissed.
		addShipping.sealedId = Integer.parseInt(common.getId());
		addShipping.popupDialog.dismiss();
	}

	ModelCommonItemClickListener(AddShipping addShipping, List<ModelCommon> list) {
		this.addShipping = addShipping;
		dataList = list;
	}

	private final List<ModelCommon> dataList;
}

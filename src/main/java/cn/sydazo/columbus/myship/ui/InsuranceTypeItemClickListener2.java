/*
 * Handles a tap in the insurance-type popup: the tapped entry's type goes into AddShipping's
 * insuranceText and the popup dialog closes.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.List;

class InsuranceTypeItemClickListener2 implements AdapterView.OnItemClickListener {

	final AddShipping addShipping;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list given at construction, so that list must be the one the popup
		// adapter shows.
		InsuranceType type = dataList.get(position);
		addShipping.insuranceText.setText(type.getType());
		addShipping.popupDialog.dismiss();
	}

	InsuranceTypeItemClickListener2(AddShipping addShipping, List<InsuranceType> list) {
		this.addShipping = addShipping;
		dataList = list;
	}

	private final List<InsuranceType> dataList;
}

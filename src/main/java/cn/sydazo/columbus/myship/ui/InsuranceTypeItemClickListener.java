/*
 * On a row click, takes the InsuranceType at the clicked position from the list given at
 * construction, shows its type in the ShipsDetails insurance field and closes that screen's popup
 * window.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.List;

class InsuranceTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ShipsDetails details;
	private final List insuranceTypes;

	InsuranceTypeItemClickListener(ShipsDetails shipsDetails, List insuranceTypes) {
		super();
		details = shipsDetails;
		this.insuranceTypes = insuranceTypes;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes this list directly, so it must hold the same rows the list view shows.
		InsuranceType insuranceType = (InsuranceType) insuranceTypes
				.get(position);
		details.insuranceText.setText(insuranceType.getType());
		details.popupWindow.dismiss();
	}
}

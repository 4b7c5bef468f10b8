/*
 * Applies an insurance choice: closes the chooser, then puts the type text into the field and the
 * parsed id into the builder for submit to check.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.view.AddShipInfoDialog.AddShipInfoBuilder;
import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.List;

class InsuranceItemClickListener implements DialogInterface.OnClickListener {
	private final List<InsuranceType> insuranceTypes;
	final AddShipInfoBuilder builder;
	InsuranceItemClickListener(AddShipInfoBuilder shipInfoBuilder, List<InsuranceType> insuranceTypes) {
		this.builder = shipInfoBuilder;
		this.insuranceTypes = insuranceTypes;
	}

	@Override
	public void onClick(DialogInterface p, int itemIndex) {
		p.dismiss();
		// The index is checked against the same list the labels came from; the id string must hold
		// a decimal integer or parseInt throws.
		if (itemIndex >= 0 && itemIndex < insuranceTypes.size()) {
			InsuranceType selectInsurance = insuranceTypes.get(itemIndex);
			if (selectInsurance != null) {
				builder.insuranceEdit.setText(selectInsurance.getType());
				builder.insuranceId = Integer.parseInt(selectInsurance.getId());
			}
		}
	}
}

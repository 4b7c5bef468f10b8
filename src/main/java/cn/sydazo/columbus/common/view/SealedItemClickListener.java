/*
 * Applies a sealing-device choice: closes the chooser and, for an index inside the list, shows the
 * device name and stores its parsed id in the builder.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.view.AddShipInfoDialog.AddShipInfoBuilder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class SealedItemClickListener implements DialogInterface.OnClickListener {
	private final List<ModelCommon> sealedDevices;
	final AddShipInfoBuilder builder;

	SealedItemClickListener(AddShipInfoBuilder shipInfoBuilder, List<ModelCommon> sealedDevices) {
		this.builder = shipInfoBuilder;
		this.sealedDevices = sealedDevices;
	}
	@Override
	public void onClick(DialogInterface p, int itemIndex) {
		p.dismiss();
		if (itemIndex >= 0 && itemIndex < sealedDevices.size()) {
			ModelCommon selectitemIndex = sealedDevices.get(itemIndex);
			if (selectitemIndex != null) {
				builder.sealedEdit.setText(selectitemIndex.getName());
				// An id of "0" would leave submit treating the device as not yet selected.
				builder.sealedId = Integer.parseInt(selectitemIndex.getId());
			}
		}
	}
}

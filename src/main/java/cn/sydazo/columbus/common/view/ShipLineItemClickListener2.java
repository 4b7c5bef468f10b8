/*
 * Applies a ship-line choice: closes the chooser and, for an in-range non-null entry, shows its
 * name and stores its parsed id, which submit later wraps in a one-element array.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.view.AddShipInfoDialog.AddShipInfoBuilder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipLineItemClickListener2 implements DialogInterface.OnClickListener {
	private final List<ModelCommon> shipLines;
	final AddShipInfoBuilder builder;

	ShipLineItemClickListener2(AddShipInfoBuilder shipInfoBuilder, List<ModelCommon> shipLines) {
		this.builder = shipInfoBuilder;
		this.shipLines = shipLines;
	}
	@Override
	public void onClick(DialogInterface p, int itemIndex) {
		// The chooser is dismissed first, even when the index is out of range.
		p.dismiss();
		if (itemIndex >= 0 && itemIndex < shipLines.size()) {
			ModelCommon selectLine = shipLines.get(itemIndex);
			if (selectLine != null) {
				builder.shipLineEdit.setText(selectLine.getName());
				builder.shipLineId = Integer.parseInt(selectLine.getId());
			}
		}
	}
}

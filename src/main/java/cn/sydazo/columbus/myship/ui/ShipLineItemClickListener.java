/*
 * Fills up to two ship-line slots on ShipsDetails from a clicked row. The first slot whose id is
 * below 1 takes the row's name and parsed id, and every path closes the popup.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipLineItemClickListener implements AdapterView.OnItemClickListener {

	final ShipsDetails details;
	private final List shipLineList;

	ShipLineItemClickListener(ShipsDetails shipsDetails, List shipLineList) {
		super();
		details = shipsDetails;
		this.shipLineList = shipLineList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When checkShipLineNum returns false, nothing is stored and only the popup closes.
		if (details.checkShipLineNum()) {
			details.shipLine1Text.setClickable(false);
			ModelCommon shipLinesMode = (ModelCommon) shipLineList.get(position);

			if (details.shipLine1Id < 1) {
				details.deleteLine1Icon.setVisibility(View.VISIBLE);
				details.shipLine1Text.setText(shipLinesMode.getName());
				details.shipLine1Id = Integer
						.parseInt(shipLinesMode.getId());
			}else if (details.shipLine2Id <1) {
				// A second pick equal to line one is refused with a tip, e.g. shipLine1Id 5 and a
				// clicked id of 5; when both slots are already set, no slot changes.
				if (Integer.parseInt(shipLinesMode.getId())== details.shipLine1Id) {
					ExceptionTips.handlerException(details, "您已选择航线：" + shipLinesMode.getName()+",请重新选择",details.backLayout);
					details.popupWindow.dismiss();
					return;
				}
				details.shipLine2Layout.setVisibility(View.VISIBLE);
				details.deleteLine2Icon.setVisibility(View.VISIBLE);
				details.shipLine2Text
						.setText(shipLinesMode.getName());
				details.shipLine2Id = Integer
						.parseInt(shipLinesMode.getId());
			}

			details.popupWindow.dismiss();
		}else {
			details.popupWindow.dismiss();
		}
	}
}

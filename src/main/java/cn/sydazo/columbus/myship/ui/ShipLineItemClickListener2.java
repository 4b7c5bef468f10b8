/*
 * Adds a tapped route from the popup to AddShipping's two route slots. Slot 1 is filled first and
 * then slot 2, and choosing the slot-1 route again for slot 2 is rejected with a message.
 * checkShipLineNum decides whether any route may be added, and the popup closes on each path.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipLineItemClickListener2 implements AdapterView.OnItemClickListener {

	final AddShipping addShipping;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isLimit = addShipping.checkShipLineNum();
        // A false result from checkShipLineNum only closes the popup and leaves both slots
        // unchanged.
        if(!isLimit){
            addShipping.popupDialog.dismiss();
        } else {
            // Once a route is taken, slot 1's text stops responding to taps.
            addShipping.shipLine1Text.setClickable(false);
            ModelCommon common = dataList.get(position);
            // An id below 1 marks a slot as empty. For example, with shipLine1Id 5 and shipLine2Id
            // 0, tapping id 7 fills slot 2, while tapping id 5 shows the already-chosen message.
            if (addShipping.shipLine1Id < 1) {
                addShipping.deleteIcon1.setVisibility(View.VISIBLE);
                addShipping.shipLine1Text.setText(common.getName());
                addShipping.shipLine1Id = Integer.parseInt(common.getId());
            } else if (addShipping.shipLine2Id < 1) {
                if (Integer.parseInt(common.getId()) == addShipping.shipLine1Id) {
                    ExceptionTips.handlerException(addShipping, "您已选择航线：" + common.getName() + ",请重新选择", addShipping.backLayout);
                    addShipping.popupDialog.dismiss();
                    return;
                }
                addShipping.shipLine2Layout.setVisibility(View.VISIBLE);
                addShipping.deleteIcon2.setVisibility(View.VISIBLE);
                addShipping.shipLine2Text.setText(common.getName());
                addShipping.shipLine2Id = Integer.parseInt(common.getId());
            }
            addShipping.popupDialog.dismiss();
        }

	}

	ShipLineItemClickListener2(AddShipping addShipping, List<ModelCommon> list) {
		this.addShipping = addShipping;
		dataList = list;
	}

	private final List<ModelCommon> dataList;
}

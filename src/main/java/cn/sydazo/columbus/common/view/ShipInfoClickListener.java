/*
 * Applies a pick from the ship list dialog. It closes the dialog, stores the chosen ship's sid as
 * the builder's shipId, and shows its number in the name view.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;

import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

class ShipInfoClickListener implements DialogInterface.OnClickListener {

    final ShipInfoSelector selector;

    ShipInfoClickListener(final ShipInfoSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An index outside the list, such as a negative which from a dialog button, only closes
        // the dialog.
        if (which >= 0 && which < selector.builder.shipInfos.size()) {
            MyShipingInfo shipInfo = selector.builder.shipInfos.get(which);
            selector.builder.shipId = Integer.parseInt(shipInfo.getSid());
            selector.builder.shipNameView.setText(shipInfo.getNo());
        }
    }
}

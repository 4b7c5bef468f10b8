/*
 * Subscribes with the ship picked from a list dialog, using the clicked index into
 * SupplyInfoActivity's shipList.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

class SupplyInfoDialogClickListener implements DialogInterface.OnClickListener {
    final SupplyInfoActivity supplyInfoActivity;

    SupplyInfoDialogClickListener(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Negative values are dialog button codes, not rows. They are ignored, as are indexes past
        // the end; the dialog is already dismissed either way.
        if (i >= 0 && i < supplyInfoActivity.shipList.size()) {
            String shipNoString = supplyInfoActivity.shipList.get(i).getSid();
            supplyInfoActivity.sendSubscription(shipNoString);
        }
    }
}

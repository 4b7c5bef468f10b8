/*
 * Confirm button of UserAccountActivity's ship select dialog. It reads the chosen position from
 * the builder and opens ShipAccountActivity with both the whole ships list and the chosen
 * ShipAmount. It then hides the dialog.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.sydazo.columbus.common.view.ShipSelectDialog;
import cn.sydazo.columbus.myship.model.ShipAmount;
import cn.sydazo.columbus.myship.ui.ShipAccountActivity;

import java.io.Serializable;

class ShipAmountSelectListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;
    private final ShipSelectDialog.ShipSelectBuilder selectDialog;

    ShipAmountSelectListener(UserAccountActivity activity, ShipSelectDialog.ShipSelectBuilder selectDialog) {
        this.activity = activity;
        this.selectDialog = selectDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShipAmount ship = activity.ships.get(selectDialog.getSelectPosition());
        Intent intent = new Intent(activity, ShipAccountActivity.class);
        // The cast to Serializable selects the Serializable putExtra overload; it throws
        // ClassCastException unless the runtime list type is serializable.
        intent.putExtra("ships", (Serializable) activity.ships);
        intent.putExtra("ship", ship);

        activity.startActivity(intent);
        activity.shipSelectDialog.hide();
    }
}

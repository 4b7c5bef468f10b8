/*
 * Applies a ship type picked from the item dialog. It shows the type name in the type field and
 * stores the type's id as the builder's category, which submit requires to be nonzero.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;

import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.List;

class ShipTypeClickListener implements DialogInterface.OnClickListener {

    final ShipAddDialog.ShipAddDialogBuilder host;

    private final List types;

    ShipTypeClickListener(
            ShipAddDialog.ShipAddDialogBuilder host,
            List types) {

        this.host = host;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An index outside the list, or a null entry, only closes the dialog.
        if (which >= 0 && which < types.size()) {
            ShipType type = (ShipType) types.get(which);
            if (type != null) {
                host.shipTypeEdit.setText(type.getType());
                host.category = Integer.parseInt(type.getId());
            }
        }
    }
}

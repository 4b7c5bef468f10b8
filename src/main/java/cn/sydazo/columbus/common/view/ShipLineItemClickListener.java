/*
 * Fills the two shipping-line slots of ShipTagTipDialog from a list pick. The first empty slot
 * takes the pick, and the picker dialog closes on every path.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class ShipLineItemClickListener implements AdapterView.OnItemClickListener {

    final ShipTagTipDialog.Builder builder;
    private final List ships;

    ShipLineItemClickListener(
            final ShipTagTipDialog.Builder builder,
            final List ships) {

        this.builder = builder;
        this.ships = ships;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // When checkShipLineNum returns false, the pick is dropped and only the picker closes.
        if (!builder.checkShipLineNum()) {
            builder.shipTypeDialog.dismiss();
            return;
        }
        // Disabled before a slot is chosen, even when both slots are already full and the pick
        // changes nothing else.
        builder.shipLine1View.setClickable(false);
        ModelCommon zone = (ModelCommon) ships.get(position);
        // An id below 1 marks an empty slot, so slot 1 fills first. For example, with shipLine1Id
        // 0 a pick of id 5 lands in slot 1, and a later pick of 7 lands in slot 2.
        if (builder.shipLine1Id < 1) {
            builder.deleteButton1.setVisibility(View.VISIBLE);
            builder.shipLine1View.setText(zone.getName());
            builder.shipLine1Id = Integer.parseInt(zone.getId());
        } else if (builder.shipLine2Id < 1) {
            // A pick equal to slot 1's id is refused with a toast, so the two lines always differ.
            // When both slots are set, a pick only closes the picker.
            if (Integer.parseInt(zone.getId()) == builder.shipLine1Id) {
                Toast.makeText(builder.context, "您已选择航线：" + zone
                        .getName()
                        + ",请重新选择", Toast.LENGTH_SHORT).show();
                builder.shipTypeDialog.dismiss();
                return;
            }
            builder.shipLine2Layout.setVisibility(View.VISIBLE);
            builder.deleteButton2.setVisibility(View.VISIBLE);
            builder.shipLine2View.setText(zone.getName());
            builder.shipLine2Id = Integer.parseInt(zone.getId());
        }
        builder.shipTypeDialog.dismiss();
    }
}

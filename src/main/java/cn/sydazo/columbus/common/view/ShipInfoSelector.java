/*
 * Reads builder.shipInfos on each click and shows an AlertDialog that lists each ship's number,
 * with ShipInfoClickListener handling the pick.
 */
package cn.sydazo.columbus.common.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.sydazo.columbus.user.personal.model.MyShipingInfo;

/**
 * Ship name of the ship tag dialog: lists the user's ships to pick one.
 */
class ShipInfoSelector implements View.OnClickListener {

	final ShipTagTipDialog.Builder builder;

	ShipInfoSelector(ShipTagTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// A null or empty list shows a toast and opens no dialog.
		if (builder.shipInfos == null || builder.shipInfos.isEmpty()) {
			Toast.makeText(builder.context, "您还没有船只", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[builder.shipInfos.size()];
		// names keeps the order of shipInfos, so a picked index also indexes shipInfos.
		for (int i = 0; i < names.length; i++) {
			MyShipingInfo ship = builder.shipInfos.get(i);
			names[i] = ship.getNo();
		}
		new AlertDialog.Builder(builder.context).setTitle("选择船只")
				.setItems(names, new ShipInfoClickListener(this)).show();
	}
}

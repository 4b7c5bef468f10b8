package cn.sydazo.columbus.common.view;

import android.view.View;

import cn.sydazo.columbus.R;

/**
 * Clicks in the ship tag dialog: submit, pick a route, delete a route.
 */
class ShipClickListener implements View.OnClickListener {

	final ShipTagTipDialog.Builder builder;

	ShipClickListener(ShipTagTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add:
			builder.submit();
			break;
		case R.id.tv_shipLine1:
			builder.showShipTypePopup(v);
			break;
		case R.id.tv_adShipLined:
			// A third route is refused before the picker opens.
			if (builder.checkShipLineNum()) {
				builder.showShipTypePopup(v);
			}
			break;
		case R.id.iv_sl_delete1:
			builder.updateShipLine(1);
			break;
		case R.id.iv_sl_delete2:
			builder.updateShipLine(2);
			break;
		default:
			break;
		}
	}
}

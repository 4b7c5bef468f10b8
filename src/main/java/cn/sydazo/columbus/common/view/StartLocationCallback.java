/*
 * Receives the start place picked in the province-city selector, writes its name into the
 * builder's start field and closes the selector; tipMessage shows a toast on the builder's
 * activity.
 */
package cn.sydazo.columbus.common.view;

import android.widget.Toast;

import cn.sydazo.columbus.common.TipCallback;
import cn.sydazo.columbus.common.view.AddShipStateDialog.AddShipStateBuilder;

class StartLocationCallback implements TipCallback {
	private final AddShipStateBuilder builder;

	StartLocationCallback(AddShipStateBuilder addShipStateBuilder) {
		this.builder = addShipStateBuilder;
	}

	/**
	 * Ignores any call that does not have exactly two parameters.
	 */
	@Override
	public void callBack(Object... param) {
		if (param != null && param.length == 2) {
			String locatName = (String) param[0];
			builder.startEdit.setText(locatName);
			((ProvinceCityDialog) param[1]).dismiss();
		}
	}

	@Override
	public void tipMessage(String msg) {
		Toast.makeText(builder.activity, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * On click, asks the detail activity to show the full description, passing the detail's text
 * prefixed with eight spaces.
 */
package cn.sydazo.columbus.shipside.ui;

import android.view.View;

class ShowDescriptionListener implements View.OnClickListener{
	final ShipSideDetailActivity activity;

	ShowDescriptionListener(ShipSideDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDescription("        "+activity.detail.getDescription());
	}
}

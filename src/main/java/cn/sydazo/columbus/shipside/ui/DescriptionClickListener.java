/*
 * On click, asks the detail activity to collapse its description, passing the loaded detail's
 * description text prefixed with eight spaces.
 */
package cn.sydazo.columbus.shipside.ui;

import android.view.View;

class DescriptionClickListener implements View.OnClickListener{
	final ShipSideDetailActivity activity;

	DescriptionClickListener(ShipSideDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.collapseDescription("        "+activity.detail.getDescription());
	}
}

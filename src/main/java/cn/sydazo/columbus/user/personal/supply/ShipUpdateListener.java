/*
 * On confirmation, passes the adapter's current ship list to CommonUtils.goToUpdateShip and then
 * dismisses the ship dialog; the adapter's context is cast to Activity, so it must be one.
 */
package cn.sydazo.columbus.user.personal.supply;

import android.app.Activity;
import android.content.DialogInterface;

import cn.sydazo.columbus.common.tools.CommonUtils;

class ShipUpdateListener implements DialogInterface.OnClickListener {
  final SupplyListAdapter adapter;

  ShipUpdateListener(SupplyListAdapter adapter) {
  	this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    CommonUtils.goToUpdateShip(this.adapter.myShips, (Activity) this.adapter.context);
    if (this.adapter.shipDialog != null) { this.adapter.shipDialog.dismiss(); }
  }

}

/*
 * Confirms a grab: sends the handler a message with what 2 that carries the adapter's
 * selectedPosition under "position" and the type "qiangdan", then dismisses the grab dialog.
 * selectedPosition must already be set by SupplyListAdapter's click listener before the dialog is
 * shown.
 */
package cn.sydazo.columbus.user.personal.supply;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class GrabConfirmListener implements DialogInterface.OnClickListener {
  private final Handler handler;
  final SupplyListAdapter adapter;

  GrabConfirmListener(SupplyListAdapter adapter, Handler handler) {
  	this.adapter = adapter;
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putInt("position", this.adapter.selectedPosition);
    bundle.putString("type", "qiangdan");
    msg.what = 2;
    msg.setData(bundle);
    this.handler.sendMessage(msg);
    if (this.adapter.grabDialog != null) { this.adapter.grabDialog.dismiss(); }
  }

}

/*
 * Routes clicks from the add-ship form's four buttons to the shared ShipAddDialogBuilder. Next
 * submits the form, the two cab buttons select type 1 or 2, and back returns to the previous
 * dialog.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

import cn.sydazo.columbus.R;

class AddShipButtonClickListener implements View
        .OnClickListener {

    final ShipAddDialog.ShipAddDialogBuilder host;

    AddShipButtonClickListener(final ShipAddDialog.ShipAddDialogBuilder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                host.submitShipInfo();
                break;
            case R.id.bt_qz:
                host.selectCabType(1);
                break;
            case R.id.bt_hz:
                host.selectCabType(2);
                break;
            case R.id.bt_back:
                // Back does nothing until a previous step is set through setLastStep. When one is
                // set, the ship dialog closes first, so only the previous dialog stays on screen.
                if (host.lastStepDialog != null) {
                    if (host.shipDialog != null && host.shipDialog
                            .isShowing()) {
                        host.shipDialog.dismiss();
                    }
                    host.lastStepDialog.show();
                }
                break;
        }

    }
}

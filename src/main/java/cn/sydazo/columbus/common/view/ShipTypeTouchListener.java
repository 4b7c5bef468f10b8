/*
 * Opens the ship type picker when the type field is touched, so the type is chosen from a list
 * rather than typed.
 */
package cn.sydazo.columbus.common.view;

import android.view.MotionEvent;
import android.view.View;

import cn.sydazo.columbus.R;

class ShipTypeTouchListener implements View.OnTouchListener {

    final ShipAddDialog.ShipAddDialogBuilder host;

    ShipTypeTouchListener(final ShipAddDialog.ShipAddDialogBuilder host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every event other than the down press is consumed, so one touch opens the picker once.
        // The down press returns false and still reaches the field.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (v.getId()) {
            case R.id.et_stype:
                host.showShipTypeDialog();
                break;
        }
        return false;
    }
}

/*
 * Consumes back-key events with a repeat count of zero, so a dialog using it is not closed by
 * back; every other key returns false and gets default handling.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

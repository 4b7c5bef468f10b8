/*
 * Consumes back-key events with a zero repeat count, so the add-ship dialog, which holds this
 * listener, is not closed by back. Returning false leaves all other keys to default handling.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

/*
 * Consumes back-key events whose repeat count is zero by returning true, so the dialog does not
 * act on them; every other event returns false.
 */
package cn.sydazo.columbus.contract;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            return true;
        }
        // 默认返回 false
        return false;
    }
}

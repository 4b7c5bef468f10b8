package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener2 implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i,
                         KeyEvent keyEvent) {

        // Back events with repeat count 0 are consumed, so a plain back press cannot close the
        // dialog. Long-press repeats pass through.
        if (i == KeyEvent.KEYCODE_BACK &&
                keyEvent.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

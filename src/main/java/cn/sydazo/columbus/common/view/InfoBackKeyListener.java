/*
 * Consumes Back key events that are not repeats, so Back never closes a dialog that uses this
 * listener; other keys pass through.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InfoBackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else
			return false;
	}
}

/*
 * When a ShipsDetails popup is dismissed, sets the window's layout alpha back to 1.0 and reapplies
 * the attributes, so the screen returns to full opacity.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShipsDetailsAlphaResetListener implements PopupWindow.OnDismissListener {

	final ShipsDetails details;

	ShipsDetailsAlphaResetListener(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp = details.getWindow().getAttributes();
		lp.alpha = 1.0f;
		details.getWindow().setAttributes(lp);
		lp.alpha = 1.0f;
		details.getWindow().setAttributes(lp);
	}
}

/*
 * When a ShipsDetails popup is dismissed, sets the window's alpha back to 1.0 and reapplies the
 * layout attributes, so the screen returns to full opacity.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShipsDetailsWindowDismissListener implements PopupWindow.OnDismissListener {
	final ShipsDetails details;

	ShipsDetailsWindowDismissListener(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp = details.getWindow().getAttributes();
		lp.alpha = 1.0f;
		details.getWindow().setAttributes(lp);
	}
}

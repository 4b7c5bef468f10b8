/*
 * After a ShipsDetails popup closes, sets the window alpha to 1.0 and reapplies the attributes,
 * which brings the screen back to full opacity.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShipsDetailsPopupDismissListener implements PopupWindow.OnDismissListener {

	final ShipsDetails details;

	ShipsDetailsPopupDismissListener(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp = details.getWindow().getAttributes();
		lp.alpha = 1.0f;
		details.getWindow().setAttributes(lp);

	}
}

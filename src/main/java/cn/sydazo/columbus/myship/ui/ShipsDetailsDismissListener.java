/*
 * On popup dismissal, sets the ShipsDetails window alpha to 1.0 and writes the attributes back,
 * since setAttributes is what applies the change to the window.
 */
package cn.sydazo.columbus.myship.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShipsDetailsDismissListener implements PopupWindow.OnDismissListener{

	final ShipsDetails details;

	ShipsDetailsDismissListener(ShipsDetails shipsDetails) {
		super();
		details = shipsDetails;
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp =details. getWindow().getAttributes();
		lp.alpha = 1.0f;
		details.getWindow().setAttributes(lp);
	}
}

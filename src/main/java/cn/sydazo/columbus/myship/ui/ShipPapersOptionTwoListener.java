/*
 * Dialog button listener that removes image slot 2 from ShipPapers and then dismisses the alert
 * dialog it was built with.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShipPapersOptionTwoListener implements DialogInterface.OnClickListener {
	final ShipPapers shipPapers;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shipPapers.removeImage(2);
		alertDialog.dismiss();
	}

	ShipPapersOptionTwoListener(ShipPapers shippapers, AlertDialog alertdialog) {
		shipPapers = shippapers;
		alertDialog = alertdialog;
	}

	private final AlertDialog alertDialog;
}

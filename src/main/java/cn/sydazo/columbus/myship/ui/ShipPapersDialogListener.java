/*
 * Handles a click on the ShipPapers dialog: whichever button is pressed, it removes image slot 3
 * and then dismisses the AlertDialog given at construction.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShipPapersDialogListener implements android.content.DialogInterface.OnClickListener {

	final ShipPapers papers;
	private final AlertDialog dialog;

	ShipPapersDialogListener(ShipPapers shipPapers, AlertDialog dialog) {
		super();
		papers = shipPapers;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
        papers.removeImage(3);
        this.dialog.dismiss();
	}
}

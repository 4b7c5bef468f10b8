/*
 * Handles the update dialog's Yes button: it starts downloading the updater's downloadUrl, then
 * shows the wait dialog.
 */
package com.android.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateConfirmListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.startDownload(updater.downloadUrl);
		updater.showWaitDialog();
	}
}

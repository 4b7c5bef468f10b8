package com.android.util;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * "否" on the update dialog: no download; the checking thread's message loop ends.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateCancelListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Looper.myLooper().quit();
	}
}

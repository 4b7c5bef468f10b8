/*
 * Runs AppUpdater.download on its own thread; any exception is logged, and the updater's wait
 * dialog is then cancelled and dismissed.
 */
package com.android.util;

import android.util.Log;

class DownloadRunnable implements Runnable {

	final AppUpdater updater;
	private final String downloadUrl;

	DownloadRunnable(final AppUpdater updater, final String downloadUrl) {
		this.updater = updater;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void run() {
		try {
			updater.download(downloadUrl);
		} catch (Exception e) {
			Log.e("msg", e.getMessage(), e);
			updater.waitDialog.cancel();
			updater.waitDialog.dismiss();
		}
	}

}

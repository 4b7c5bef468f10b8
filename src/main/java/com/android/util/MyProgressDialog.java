/*
 * Shows one cancelable loading dialog with the given message; dismissProgressDialog closes the one
 * shown last, so a show call must come first.
 */
package com.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	private Context context;

	public MyProgressDialog(Context context) {
		this.context = context;
	}

	private ProgressDialog progressDialog;

	public void showLoadingProgressDialog(String info) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(info);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

}

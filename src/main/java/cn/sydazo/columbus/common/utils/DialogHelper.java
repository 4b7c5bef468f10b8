/*
 * Keeps at most one progress dialog and one tips dialog in static fields. Each show call first
 * dismisses and clears the previous dialog of its kind, then builds a new one. A null context
 * leaves the field cleared and shows nothing. dissmissProgressDialog closes and forgets the
 * current progress dialog, and calling it twice is harmless.
 */
package cn.sydazo.columbus.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度及提示对话框
 */
public class DialogHelper {
	private static ProgressDialog progressDialog = null;
	private static Dialog tipsDialog = null;
	
	/**
	 * 进度条
	 */
	static public void dissmissProgressDialog(){
        if (progressDialog != null) {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
	}
	
	/**
	 * 进度条
	 * @param msg
	 */
	static public void showProgressDialog(Context mContext, String msg){
        if (progressDialog != null) {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
        
        if(mContext != null) {
        	progressDialog = new ProgressDialog(mContext);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	progressDialog.setIndeterminate(false);
        	progressDialog.setCanceledOnTouchOutside(false);
        	// The back key can cancel the dialog, but a touch outside it cannot.
        	progressDialog.setCancelable(true);
        	progressDialog.setMessage(msg);
        	progressDialog.show();
        }
	}

public static void showTipsDialog(Context mContext, String title, String msg) {
	if (tipsDialog != null) {
		tipsDialog.dismiss();
		tipsDialog = null;
	}
	AlertDialog.Builder builder = null;
	
	if (mContext != null) {
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		tipsDialog = builder.create();
		tipsDialog.show();
	}
}
}

/*
 * Same single-instance pattern as DialogHelper's progress dialog, but built from
 * CustomeProgressDialog. It has its own static field, so dismissing here does not close a
 * DialogHelper dialog. Every show replaces the previous dialog, and a null context shows nothing.
 */
package cn.sydazo.columbus.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

import cn.sydazo.columbus.common.view.CustomeProgressDialog;

/**
 * 加载进度对话框
 */
public class LoadingDialog {
	private static ProgressDialog progressDialog = null;
	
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
        	progressDialog = new CustomeProgressDialog(mContext);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	progressDialog.setIndeterminate(false);
        	progressDialog.setCanceledOnTouchOutside(false);
        	progressDialog.setCancelable(true);
        	progressDialog.setMessage(msg);
        	progressDialog.show();
        }
	}
}

/*
 * Shows server errors to the user as a toast or in a tip dialog. Error bodies are parsed as JSON
 * and their err_msg field is shown; the dialog variants fall back to the raw text when that field
 * is absent. One builder and one dialog are kept in static fields and reused while the dialog
 * belongs to the same activity.
 */
package cn.sydazo.columbus.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.view.TipDialogWin;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionTips {

	private static TipDialogWin.Builder builder;
	public static Dialog dialog;

	public static void handlerException(Context context, String error) {
		try {
			JSONObject str = new JSONObject(error);
			// A body that is not JSON is only logged, and no toast appears.
			ToastUtils.TextToast(context,str.optString("err_msg"), ToastUtils.DURATION_SHORT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理异常信息(弹窗提示)
	 * @param error response中传回的都是json对象
	 */
	public static void handlerException(Activity activity, String error, View v){
		JSONObject objError = null;
		try {
			objError = new JSONObject(error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is rebuilt when none exists yet or when the cached one was made for another
		// activity, compared by reference.
		if (builder == null || dialog == null || dialog.getContext() != activity) {
			builder = new TipDialogWin.Builder(activity, error);
			dialog = builder.create();
		}
		// Clears any handler that a previous call stored in the shared builder.
		builder.setMyHandler(null);
		if (objError != null && objError.optString("err_msg",null) != null) {
			builder.setTip_str(objError.optString("err_msg"));
		}else {
			builder.setTip_str(error);
		}
		dialog.show();
	}
	
	public static void handlerException(Activity activity, String error,View v,Handler handler,int ret_code){
		JSONObject objError = null;
		try {
			objError = new JSONObject(error);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("转化为json异常", "转化为json异常");
		}
		// This is the same reuse test, but it compares the dialog's context with equals instead of
		// by reference.
		if (builder == null || dialog == null || !dialog.getContext().equals(activity)) {
			builder = new TipDialogWin.Builder(activity, error,handler,ret_code);
			dialog = builder.create();
		}
		// Set on every call, because a reused builder may hold an earlier handler and code.
		builder.setMyHandler(handler);
		builder.setMessageWhat(ret_code);
		if (objError != null && objError.optString("err_msg",null) != null) {
			builder.setTip_str(objError.optString("err_msg"));
		}else {
			builder.setTip_str(error);
		}
		dialog.show();
	}

    //显示提示窗
    public static void showTip(Activity activity, String error, View v){
        // Shows the given text without parsing it, reusing the cached dialog like the methods
        // above.
        if (builder == null || dialog == null || dialog.getContext() != activity) {
            builder = new TipDialogWin.Builder(activity, error);
            dialog = builder.create();
        }
        builder.setMyHandler(null);
        builder.setTip_str(error);
        dialog.show();
    }
}

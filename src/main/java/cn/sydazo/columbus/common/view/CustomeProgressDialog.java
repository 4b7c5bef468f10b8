/*
 * A ProgressDialog with the app's own theme and spinner drawable. The static show builds one, sets
 * its message and shows it, and showing runs onCreate, which applies the drawable.
 */
package cn.sydazo.columbus.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.sydazo.columbus.R;

/**
 * 使用加载数据的时候的进度条对话框
 */
public class CustomeProgressDialog extends ProgressDialog {
	
	/**
	 * Kept so that onCreate can load the spinner drawable from its resources.
	 */
	private Context context;
	
	public CustomeProgressDialog(Context context) {
		super(context, R.style.theme_customer_progress_dialog);
		this.context = context;
	}

	public CustomeProgressDialog(Context context, int resid) {
		super(context, resid);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.customer_progress_dialog));
		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
	}
	
	public static CustomeProgressDialog show(Context context, String message){
		CustomeProgressDialog dialog = new CustomeProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}

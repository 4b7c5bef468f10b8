/*
 * Wraps a plain Dialog around the dialog_popup layout, which holds a title, a message and two
 * buttons. The constructor inflates the views and creates the dialog. initUI fills in the texts
 * and sets the content view, and showDialog and closeDialog show and dismiss the dialog. Both
 * buttons share one click listener.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sydazo.columbus.R;

public class DialogMenu {

	private Context context;

	/** 对话框对象 */
	private Dialog dialog;

	/** 第一个按钮 */
	private Button firstButton;

	/** 第二个按钮 */
	private Button secondButton;

	private TextView titleTextView;

	private TextView messageTextView;

	private View contentView;

	private LayoutInflater inflater;

	private View.OnClickListener clickListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DialogMenu(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		onCreateView();
	}

	@SuppressWarnings("deprecation")
	public void onCreateView() {
		contentView = inflater.inflate(R.layout.dialog_popup, null);
		titleTextView = (TextView) contentView.findViewById(R.id.textView1);
		messageTextView = (TextView) contentView.findViewById(R.id.textView2);
		secondButton = (Button) contentView.findViewById(R.id.button2);
		firstButton = (Button) contentView.findViewById(R.id.button1);
		dialog = new Dialog(context, R.style.loading_dialog);
	}


	/**
	 * Call initUI first; until then the dialog has no content view.
	 */
	public void showDialog() {
		dialog.show();
	}

	/**
	 *
	 * @param title
	 *            对话框标题
	 * @param message
	 *            对话框内容
	 * @param secondButtonText
	 *            第二个按钮的文字
	 * @param firstButtonText
	 *            第一个按钮的文字
	 */
	public DialogMenu initUI(String title, String message,
			String secondButtonText, String firstButtonText) {
		titleTextView.setText(title);
		messageTextView.setText(message);
		firstButton.setText(firstButtonText);
		secondButton.setText(secondButtonText);

		// This test is also false for null, so the buttons are only rewired when
		// setOnClickListener ran earlier; setting the listener before or after initUI gives the
		// same result.
		if (clickListener instanceof View.OnClickListener) {
			secondButton.setOnClickListener(clickListener);
			firstButton.setOnClickListener(clickListener);
		}
		dialog.setContentView(contentView);
		return this;
	}
	
	/**
	 * One listener serves both buttons, so it has to tell them apart by the clicked view, for
	 * example by its id.
	 */
	public DialogMenu setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
		// 注册按钮事件监听
		this.secondButton.setOnClickListener(listener);
		this.firstButton.setOnClickListener(listener);
		return this;
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

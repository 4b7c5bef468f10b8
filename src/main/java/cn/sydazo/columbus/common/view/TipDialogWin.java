/*
 * Message dialog with one text and an OK button. The Builder holds the text plus an optional
 * Handler and message code, set by its constructors or setters. create inflates the layout, shows
 * the text and gives the button a TipDialogWinClickListener that receives the builder and the
 * dialog. setTip_str changes the shown text only once create has found the text view.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.sydazo.columbus.R;

/**
 * 提示信息
 */
public class TipDialogWin extends Dialog {

	public TipDialogWin(Context context) {
		super(context);
	}

	public TipDialogWin(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context; // 上下文对象
		/**
		 * null unless given; the two-argument constructor sets it to null and the context-only one
		 * leaves it unset.
		 */
		Handler handler;
		/**
		 * Stays 0 unless given through the four-argument constructor or setMessageWhat.
		 */
		int messageWhat;
		private String tip_str;
		private TextView textView;
		private Button okButton;

		/**
		 * Leaves the text null, so create shows an empty text until setTip_str supplies one.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Activity context, String tip_str) {
			this.context = context;
			this.tip_str = tip_str;
			this.handler = null;
		}

		public Builder(Activity context, String tip_str, Handler handler, int messageWhat) {
			this.context = context;
			this.handler = handler;
			this.messageWhat = messageWhat;
			this.tip_str = tip_str;
		}

		public TipDialogWin create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final TipDialogWin dialog = new TipDialogWin(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.pop_tip_layout, null);
			textView = (TextView) layout.findViewById(R.id.tv_tip_text);
			okButton = (Button) layout.findViewById(R.id.tip_ibt);
			textView.setText(tip_str);
			okButton.setOnClickListener(new TipDialogWinClickListener(this, dialog));
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * @param handler
		 *            the handler to set
		 */
		public void setMyHandler(Handler handler) {
			this.handler = handler;
		}

		public void setMessageWhat(int messageWhat) {
			this.messageWhat = messageWhat;
		}

		/**
		 * @param tip_str
		 *            the tip_str to set
		 */
		public void setTip_str(String tip_str) {
			this.tip_str = tip_str;
			// Before create only the field changes and create shows it later; a null text leaves
			// the current view text as it is.
			if (textView != null && this.tip_str != null) {
				textView.setText(this.tip_str);
			}
		}

	}

}

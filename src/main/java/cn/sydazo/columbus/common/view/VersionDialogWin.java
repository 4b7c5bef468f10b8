/*
 * Update prompt with yes and no buttons and an optional title and body. The Builder's context-only
 * constructor keeps mode 0, leaving the layout's own texts; the six-argument one sets mode 1, so
 * create applies each non-null text and the yes highlight. create hides the no button and its
 * divider when CommonConfigCache.getUpdateAble returns 1, blocks cancelling by touching outside
 * and installs the shared key listener. The dialog is returned unshown.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;

/**
 * 版本更新提示弹窗
 */
public class VersionDialogWin extends Dialog {

	/**
	 * One DialogBackKeyListener instance is shared by every dialog that create builds.
	 */
	static DialogInterface.OnKeyListener keyListener = new DialogBackKeyListener();

	public VersionDialogWin(Context context) {
		super(context);
	}

	public VersionDialogWin(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		DialogInterface.OnClickListener yesListener, noListener;
		private Button noButton, yesButton;
		private TextView titleView, contentView;
		private String noText, yesText, titleText, contentText;
		private boolean highlightYes = false;
		/**
		 * 0 keeps the layout's default texts; 1 makes create apply the texts and highlight given
		 * to the constructor.
		 */
		private int mode = 0;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, String yesText, String noText, String titleText,
				String contentText, boolean highlightYes) {
			this.context = context;
			this.noText = noText;
			this.yesText = yesText;
			this.titleText = titleText;
			this.contentText = contentText;
			this.mode = 1;
			this.highlightYes = highlightYes;
		}

		public Builder setYesListener(DialogInterface.OnClickListener yesListener) {
			this.yesListener = yesListener;
			return this;
		}

		public Builder setNoListener(DialogInterface.OnClickListener noListener) {
			this.noListener = noListener;
			return this;
		}

		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShipSelectDialog dialog = new ShipSelectDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.popu_version_check, null);
			noButton = (Button) layout.findViewById(R.id.tv_no);
			// With value 1 the no button and divider are hidden, though the no button still
			// receives its click listener below.
			if (CommonConfigCache.getUpdateAble(context) == 1) {
				layout.findViewById(R.id.img_line).setVisibility(View.GONE);
				noButton.setVisibility(View.GONE);
			}
			yesButton = (Button) layout.findViewById(R.id.tv_yes);
			if (mode == 1) {
				titleView = (TextView) layout.findViewById(R.id.tv_title);
				contentView = (TextView) layout.findViewById(R.id.tv_text);
				if (yesText != null) {
					yesButton.setText(yesText);
				}
				if (highlightYes) {
					yesButton.setTextColor(Color.parseColor("#35bbfc"));
				}
				if (noText != null) {
					noButton.setText(noText);
				}
				if (titleText != null) {
					titleView.setText(titleText);
				} else {
					// Without a title text the title view is removed from the layout rather than
					// left blank.
					titleView.setVisibility(View.GONE);
				}
				if (contentText != null) {
					contentView.setText(contentText);
				}
			}
			// The yes button gets a click handler only when a yes listener was set before create;
			// the no button always gets one.
			if (yesListener != null) {
				yesButton.setOnClickListener(new VersionPositiveClickListener(this, dialog));
			}
			noButton.setOnClickListener(new VersionNegativeClickListener(this, dialog));

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			// Only the buttons or the key listener can close the dialog, not a touch outside it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keyListener);
			return dialog;
		}

	}
}

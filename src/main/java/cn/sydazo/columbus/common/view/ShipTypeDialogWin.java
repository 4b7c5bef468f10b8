/*
 * Dialog themed with R.style.Dialog that wraps a view the caller has already inflated and wired;
 * ShipTypeDialogBuilder holds the context and view, and create returns a new dialog around that
 * view without showing it.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.sydazo.columbus.R;

public class ShipTypeDialogWin extends Dialog {

	public ShipTypeDialogWin(Context context) {
		super(context);
	}

	public ShipTypeDialogWin(Context context, int theme) {
		super(context, theme);
	}

	public static class ShipTypeDialogBuilder {

		private Context context;
		/**
		 * Supplied ready-made, as ShipTagTipDialog does with its route list.
		 */
		private View contentView;

		public ShipTypeDialogBuilder(Context context, View contentView) {
			this.context = context;
			this.contentView = contentView;
		}

		public ShipTypeDialogWin create() {
			final ShipTypeDialogWin dialog = new ShipTypeDialogWin(context, R.style.Dialog);

			dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(contentView);

			return dialog;
		}
	}
}

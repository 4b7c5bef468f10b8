/*
 * Dialog that shows a PickerView over a list of items and flags, with a confirm view.
 * ShipSelectBuilder inflates the layout, hands the lists to the picker and wires the picker's
 * select listener and the confirm listener, both helper classes given the builder itself.
 * selectPosition starts on the middle item, the same one the picker centres after setData.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydazo.columbus.R;

import java.util.List;

public class ShipSelectDialog extends Dialog {

	public ShipSelectDialog(Context context) {
		super(context);
	}

	public ShipSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class ShipSelectBuilder {

		private List<String> items;
		private List<Integer> flags;
		private Context context;
		private TextView confirmView;
		private PickerView picker;
		DialogInterface.OnClickListener positiveListener;
		/**
		 * Set to items.size() / 2 in create, matching the entry PickerView.setData centres, so
		 * reading it before any scroll gives the shown item.
		 */
		int selectPosition;

		public ShipSelectBuilder(Context context, List<String> items, List<Integer> flags) {
			this.context = context;
			this.items = items;
			this.flags = flags;
		}

		public int getSelectPosition() {
			return selectPosition;
		}

		public ShipSelectBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShipSelectDialog dialog = new ShipSelectDialog(context, R.style.Dialog);

			View layout = inflater.inflate(R.layout.layout_dialog_picket_select, null);
			picker = (PickerView) layout.findViewById(R.id.data_picker);
			confirmView = (TextView) layout.findViewById(R.id.tv_sure);

			// The picker receives these same list objects and rotates them in place while
			// scrolling.
			picker.setData(items, flags);

			// 默认选中中间项
			selectPosition = items.size() / 2;

			// The confirm click is wired only when setPositiveButton ran before create; setting it
			// later leaves this dialog's confirm view without a handler.
			if (positiveListener != null) {

				confirmView.setOnClickListener(new ConfirmClickListener(this, dialog));
			}

			picker.setOnSelectListener(new SelectPositionListener(this));

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			return dialog;
		}

	}

}

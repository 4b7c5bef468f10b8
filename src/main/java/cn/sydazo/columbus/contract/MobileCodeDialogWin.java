/*
 * Builds the SMS-code confirmation dialog. Builder.create inflates popu_mobile_code into a
 * ShipSelectDialog and shows the stored phone number. It gives the yes, no and code buttons
 * listener objects that each hold the builder and the dialog. Listeners must be set before create,
 * and startCount needs a finished create because it uses the code button. The outer Dialog
 * subclass only forwards its constructors; create returns a ShipSelectDialog, not an instance of
 * this class.
 */
package cn.sydazo.columbus.contract;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.view.ShipSelectDialog;

/*
 * Simple dialog helper class
 */
public class MobileCodeDialogWin extends Dialog {

	public MobileCodeDialogWin(Context context) {
		super(context);
	}

	public MobileCodeDialogWin(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * One static key listener instance is shared by every dialog that create produces.
	 */
	static DialogInterface.OnKeyListener keyListener = new BackKeyListener();
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String yesLabel;
		private String noLabel;
		DialogInterface.OnClickListener yesListener;
		DialogInterface.OnClickListener noListener;	
		private String hintLabel;
		DialogInterface.OnClickListener codeClickListener;
		/**
		 * Refreshed from UserPrefs on each create call.
		 */
		public String phoneNumber = null;
		public String message = null;
		/**
		 * Package-visible, so the click listeners that are handed this builder can reach the typed
		 * code.
		 */
		EditText codeEdit;
		private String codeLabel;
		private Button codeButton;
		private Button noButton;
		private Button yesButton;
		private TextView phoneView;

		private TextView titleView;
		private TextView contentView;


		/**
		 * Constructor using a context for this builder
		 */
		public Builder(Context context) {
			this.context = context;
			// UserPrefs is set up with this context before create reads the stored phone number.
			UserPrefs.newInstance(context);
		}

		/**
		 * Set the positive button listener
		 */
		public Builder setYesListener(DialogInterface.OnClickListener listener) {
			this.yesListener = listener;
			return this;
		}
		
		public Builder setNoListener(DialogInterface.OnClickListener listener) {
			this.noListener = listener;
			return this;
		}

		public Builder startCount() {
			// codeButton is only assigned in create, so this must run after it; 60000 ms in 1000
			// ms ticks is sixty one-second steps.
			new SmsCodeCountDownTimer(codeButton, 60000, 1000).start();
			return this;
		}
		
		public Builder setCodeClickListener(DialogInterface.OnClickListener listener) {
			this.codeClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ShipSelectDialog dialog = new ShipSelectDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.popu_mobile_code, null);

			/**
			 * message view & buttons
			 */
			noButton = (Button) layout.findViewById(R.id.tv_no);
			yesButton = (Button) layout.findViewById(R.id.tv_yes);
			phoneView = (TextView) layout.findViewById(R.id.tv_mnum);
			codeButton = (Button) layout.findViewById(R.id.bt_code);
			codeEdit = (EditText) layout.findViewById(R.id.et_code);
			
			phoneNumber = UserPrefs.getUSER_TELLPHONE_NUMBER();
			phoneView.setText(phoneNumber);
			
			// The yes button gets a click listener only if setYesListener ran before create;
			// otherwise it does nothing when tapped.
			if (yesListener != null) {
				yesButton.setOnClickListener(new ConfirmClickListener(this, dialog));
			}
			// set the cancel button
				noButton.setOnClickListener(new CancelClickListener(this, dialog));
			codeButton.setOnClickListener(new ExtraButtonClickListener(this, dialog));
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			// Touches outside do not dismiss it, so only the buttons or the key listener can close
			// it.
			dialog.setCanceledOnTouchOutside(false);
			/**
			 * Set Dialog to Listen for Key Events
			 */
			dialog.setOnKeyListener(keyListener);
			return dialog;
		}
	}
}

/*
 * Builds the ship-information step of a multi-dialog flow: a nested builder inflates the form,
 * sizes its window and wires listener classes that open choosers for insurance, ship line and
 * sealing device, plus a date picker. The chooser listeners write each picked name into its field
 * and its numeric id into builder fields that submit checks. A valid submit swaps to the next
 * dialog and fills the caller's JSON object, and back reopens the dialog recorded by setLastStep.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.main.model.ModelCommon;
import cn.sydazo.columbus.user.personal.model.InsuranceType;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShipInfoDialog extends Dialog {

	public AddShipInfoDialog(Activity context) {
		super(context);
	}

	public AddShipInfoDialog(Activity context, int theme) {
		super(context, theme);
	}

	/**
	 * Listener classes read and write its package-visible fields directly, so those fields are the
	 * form's shared state.
	 */
	public static class AddShipInfoBuilder {
		private Activity activity;
		EditText insuranceEdit;
		EditText shipLineEdit;
		EditText sealedEdit;
		EditText launchDateEdit;

		private Button backButton;
		private Button nextButton;

		Dialog previousDialog;
		private Dialog nextDialog;
		Dialog dialog;

		/**
		 * Zero means not chosen; submit refuses any id that is still zero, so an item whose id
		 * parses to 0 also counts as unset.
		 */
		int insuranceId = 0;
		int shipLineId = 0;
		int sealedId = 0;

		String launchDate = null;

		/**
		 * Filled in place by submit, so the caller reads the result through its own reference.
		 */
		private JSONObject shipInfo;

		Dialog stepDialog = null;

		private Calendar calendar = Calendar.getInstance();

		public AddShipInfoBuilder(Activity context, Dialog nextDialog, JSONObject shipInfo) {
			this.activity = context;
			this.nextDialog = nextDialog;
			this.shipInfo = shipInfo;
		}

		/**
		 * Sets the dialog field that the other builder methods act on; before this runs they leave
		 * the window alone, and a second call points the field at a new window.
		 */
		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ShipSelectDialog dialog = new ShipSelectDialog(activity, R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_add_ship_info, null);

			this.shipLineEdit = ((EditText) layout.findViewById(R.id.et_shipLine));
			this.insuranceEdit = ((EditText) layout.findViewById(R.id.et_insurance));

			this.launchDateEdit = ((EditText) layout.findViewById(R.id.et_jzsj));
			this.sealedEdit = ((EditText) layout.findViewById(R.id.et_fcsb));

			backButton = (Button) layout.findViewById(R.id.bt_back);
			nextButton = (Button) layout.findViewById(R.id.bt_next);

			InfoClickListener clickListener = new InfoClickListener(this);
			InfoTouchListener touchListener = new InfoTouchListener(this);

			backButton.setOnClickListener(clickListener);
			nextButton.setOnClickListener(clickListener);

			shipLineEdit.setOnTouchListener(touchListener);
			insuranceEdit.setOnTouchListener(touchListener);
			sealedEdit.setOnTouchListener(touchListener);
			launchDateEdit.setOnTouchListener(touchListener);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			// show attribute
			Window window = dialog.getWindow();
			Display d = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			// 70% of screen height and 80% of width, so a 1080x1920 portrait screen gives a window
			// 1344 high by 864 wide.
			p.height = (int) (d.getHeight() * 0.7);
			p.width = (int) (d.getWidth() * 0.8);
			window.setAttributes(p);

			// Outside taps are ignored and the shared key listener swallows Back, so only the
			// form's buttons or the builder's methods close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(backKeyListener);

			this.dialog = dialog;
			return dialog;
		}

		/**
		 * Labels are built in list order, so the picked index maps straight back into the list
		 * given to the listener; a null or empty cache shows nothing.
		 */
		final void showShipLineDialog() {
			List<ModelCommon> shipLines = CommonConfigCache.getCommonShipdLineList(activity);
			String[] items = shipLines == null ? null : new String[shipLines.size()];
			if (shipLines == null || shipLines.size() == 0) {
				return;
			} else {
				for (int i = 0; i < shipLines.size(); i++) {
					items[i] = shipLines.get(i).getName();
				}
				new AlertDialog.Builder(activity).setTitle("选择常跑航线").setItems(items, new ShipLineItemClickListener2(this, shipLines)).show();
			}
		}

		/**
		 * Same pattern, labelling each insurance entry by its type text.
		 */
		final void showInsuranceDialog() {
			List<InsuranceType> insuranceTypes = CommonConfigCache.getInsuranceType(activity);
			String[] items = insuranceTypes == null ? null : new String[insuranceTypes.size()];
			if (insuranceTypes == null || insuranceTypes.size() == 0) {
				return;
			} else {
				for (int i = 0; i < insuranceTypes.size(); i++) {
					items[i] = insuranceTypes.get(i).getType();
				}
				new AlertDialog.Builder(activity).setTitle("选择船只保险").setItems(items, new InsuranceItemClickListener(this, insuranceTypes)).show();
			}
		}

		final void showSealedDialog() {
			List<ModelCommon> sealedDevices = CommonConfigCache.getSealedList(activity);
			String[] items = sealedDevices == null ? null : new String[sealedDevices.size()];
			if (sealedDevices == null || sealedDevices.size() == 0) {
				return;
			} else {
				for (int i = 0; i < sealedDevices.size(); i++) {
					items[i] = sealedDevices.get(i).getName();
				}
				new AlertDialog.Builder(activity).setTitle("选择封仓设备").setItems(items, new SealedItemClickListener(this, sealedDevices)).show();
			}
		}

		final void showDatePicker() {
			DatePickerDialog.OnDateSetListener listener = new ShipLaunchDateListener(this);
			new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}

		/**
		 * Toasts only the first missing value, in the order insurance, ship line, device, launch
		 * date. On success the next dialog, if any, replaces this one, and the JSON keys are
		 * written either way.
		 */
		final void submit() {
			if (insuranceId == 0) {
				Toast.makeText(activity, "请选择船只保险", Toast.LENGTH_SHORT).show();
			} else if (shipLineId == 0) {
				Toast.makeText(activity, "请选择常跑航线", Toast.LENGTH_SHORT).show();
			} else if (sealedId == 0) {
				Toast.makeText(activity, "请选择封仓设备", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(launchDate)) {
				Toast.makeText(activity, "请输入建造时间", Toast.LENGTH_SHORT).show();
			} else {
				if (nextDialog != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					nextDialog.show();
				}

				try {
					shipInfo.put("insid", insuranceId);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(shipLineId);
					// The ship line is stored as a one-element array, so id 7 becomes [7].
					shipInfo.put("shipline", jsonArray);
					shipInfo.put("sealed", sealedId);
					shipInfo.put("launchdate", launchDate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Dismisses this dialog if it is showing and records which dialog back should reopen; with
		 * none recorded, back does nothing.
		 */
		public void setLastStep(Dialog lastDialog) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			this.previousDialog = lastDialog;
		}

		public void showDialog() {
			if (dialog != null) {
				dialog.show();
			}
		}

		public void dismissDialog() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		public Dialog getDialogSelf() {
			return dialog;
		}
	}

	/**
	 * Static, so one instance serves every dialog the builder's create makes.
	 */
	static DialogInterface.OnKeyListener backKeyListener = new InfoBackKeyListener();
}

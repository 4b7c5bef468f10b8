/*
 * Builds the ship-state form: a nested builder inflates the layout, sizes the window and wires
 * listener classes that open location selectors for start and destination and a date picker for
 * the empty-ship time. Submit turns the chosen place names into location sids from the cached
 * list, derives an end time, writes the values into the caller's JSON object and hands it to the
 * callback. The back button reopens the dialog recorded by setLastStep.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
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
import cn.sydazo.columbus.common.TipCallback;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShipStateDialog extends Dialog {

	public AddShipStateDialog(Activity context) {
		super(context);
	}

	public AddShipStateDialog(Activity context, int theme) {
		super(context, theme);
	}

	public static class AddShipStateBuilder {
		Activity activity;

		EditText startEdit;
		EditText destinationEdit;

		EditText emptyTimeEdit;

		private Button submitButton;
		private Button backButton;

		Dialog previousDialog;
		Dialog dialog;

		/**
		 * Null at start; submit rejects it while empty, and computeEndTime needs it in yyyy-MM-dd
		 * HH:mm:ss form.
		 */
		String emptyTime = null;

		private JSONObject stateInfo;

		Dialog stepDialog = null;

		private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		private Calendar calendar = Calendar.getInstance();

		private TipCallback callback;

		public AddShipStateBuilder(Activity context, JSONObject stateInfo, TipCallback callback) {
			this.activity = context;
			this.stateInfo = stateInfo;
			this.callback = callback;
		}

		/**
		 * Mirrors the info builder's create: the same 70% by 80% window, outside taps ignored and
		 * Back swallowed by the shared key listener, and it sets the dialog field the other
		 * methods act on.
		 */
		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ShipSelectDialog dialog = new ShipSelectDialog(activity, R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_add_ship_state, null);

			this.emptyTimeEdit = ((EditText) layout.findViewById(R.id.et_kcsj));

			this.startEdit = ((EditText) layout.findViewById(R.id.et_start));
			this.destinationEdit = ((EditText) layout.findViewById(R.id.et_mdd));

			backButton = (Button) layout.findViewById(R.id.bt_back);
			submitButton = (Button) layout.findViewById(R.id.bt_submit);

			StateClickListener clickListener = new StateClickListener(this);
			StateTouchListener touchListener = new StateTouchListener(this);

			submitButton.setOnClickListener(clickListener);
			backButton.setOnClickListener(clickListener);

			emptyTimeEdit.setOnTouchListener(touchListener);
			startEdit.setOnTouchListener(touchListener);
			destinationEdit.setOnTouchListener(touchListener);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			// show attribute
			Window window = dialog.getWindow();
			Display d = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			p.height = (int) (d.getHeight() * 0.7);
			p.width = (int) (d.getWidth() * 0.8);
			window.setAttributes(p);

			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(backKeyListener);

			this.dialog = dialog;
			return dialog;
		}

		/**
		 * Takes start and destination from the field text but the time from emptyTime, toasting
		 * only the first missing value. It does not close the dialog; the callback gets the filled
		 * object. If a put throws, the error is printed and the callback is skipped.
		 */
		final void submit() {
			String start = startEdit.getText().toString();
			String destination = destinationEdit.getText().toString();
			if (StringUtils.isEmpty(start)) {
				Toast.makeText(activity, "请选择出发地", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(destination)) {
				Toast.makeText(activity, "请选择目的地", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(emptyTime)) {
				Toast.makeText(activity, "请选择空船时间", Toast.LENGTH_SHORT).show();
			} else {
				try {
					stateInfo.put("src", getLocationSid(start));
					JSONArray jsonArray = new JSONArray();
					// The destination goes in as a one-element array; a name with no matching
					// location stores -1.
					jsonArray.put(getLocationSid(destination));
					stateInfo.put("dest", jsonArray);
					stateInfo.put("btime", emptyTime);
					stateInfo.put("etime", computeEndTime(emptyTime));
					callback.callBack(stateInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		final void showEmptyTimePicker() {
			DatePickerDialog.OnDateSetListener listener = new StateEmptyTimeListener(this);
			new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}

		/**
		 * Start and destination use different selector dialogs; each callback expects the name and
		 * the dialog itself as its two parameters.
		 */
		final void showStartSelector() {
			new ProvinceCityDialog(activity, new StartLocationCallback(this)).show();
		}

		final void showDestinationSelector() {
			new LocationSelectDialog(activity, new DestinationLocationCallback(this)).show();
		}

		/**
		 * Unlike the info builder, this only records the dialog and does not dismiss the current
		 * one.
		 */
		public void setLastStep(Dialog lastDialog) {
			this.previousDialog = lastDialog;
		}

		/**
		 * Scans the cached locations in order and returns the sid of the first one whose name
		 * matches and whose level is not "1"; with no match it returns -1.
		 */
		private int getLocationSid(String locationName) {
			List<LocationEntity> allLocations = CommonConfigCache.getLocationEntity(activity);
			int sid = -1;
			for (LocationEntity location : allLocations) {
				if (locationName.equals(String.valueOf(location.getName())) && !"1".equals(location.getLevel())) {
					sid = location.getSid();
					break;
				}
			}
			return sid;
		}

		/**
		 * Adds the configured number of whole days to the empty time, keeps only the calendar day
		 * and pins the time to 23:59:59. For example, 08:30 on some day with a length of 3 yields
		 * three days later at 23:59:59. Input that cannot be parsed returns the empty string.
		 */
		private String computeEndTime(String whenEmpty) {
			String result = "";
			try {
				Date emptyDate = dateTimeFormat.parse(whenEmpty);

				// 得到空船 更新时间时长
				Date updateDate = new Date(emptyDate.getTime() + (24 * 60 * 60 * 1000) * CommonConfigCache.getShipdUpdateLength(activity));
				result = dateFormat.format(updateDate) + " 23:59:59";
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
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
	static DialogInterface.OnKeyListener backKeyListener = new StateBackKeyListener();
}

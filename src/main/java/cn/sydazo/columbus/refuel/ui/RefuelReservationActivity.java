/*
 * Screen where the user books discounted fuel at one station. The station, oil type name and unit
 * arrive as intent extras from the station list. The station's detail is then requested, and date
 * and time pickers are built from the station's booking window and a cached list of time slots.
 * Picker choices, returned bank cards and request replies reach the screen through the shared
 * fields and ReservationHandler. On submit the form is checked in a fixed order, only the first
 * failure is reported, and a valid form is sent as JSON to the pre-order endpoint.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.bank.ui.AddBankActivity;
import cn.sydazo.columbus.bank.ui.MyBankList;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.DateUtils;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.CalendarPopupWindow;
import cn.sydazo.columbus.common.view.TimePopupWindow;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;
import cn.sydazo.columbus.refuel.model.OilTimeModel;
import cn.sydazo.columbus.refuel.model.PersonBank;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 :优惠加油活动类
 */
public class RefuelReservationActivity extends BaseActivity {

	private ApiRequester requester;
	private RelativeLayout backLayout;
	private TextView stationNameView;
	private TextView oilNameView;
	TextView bankNumView;
	private TextView addressView;
	TextView oilDateView;
	TextView oilTimeView;
	private TextView unitView;
	private ImageView oilDateIcon;
	private RelativeLayout bankLayout;
	private RelativeLayout phoneLayout;
	private Button submitButton;
	private EditText senderNameEdit;
	private EditText signerNameEdit;
	private EditText phoneEdit;
	private EditText oilAmountEdit;
	private EditText remarkEdit;
	private OilPriceInfo oilStation;
	/**
	 * Replaced in initData by the "unit" extra, which may be null; fillStationInfo then shows "吨"
	 * anyway.
	 */
	private String unit = "吨";
	/**
	 * Gets one more entry each time a card comes back from the card screens.
	 */
	List<PersonBank> bankCards = new ArrayList<PersonBank>();
	List<OilTimeModel> oilTimes = new ArrayList<OilTimeModel>();
	PersonBank selectedBank = null;
	/**
	 * Must be set before submitting; its id is sent as "time".
	 */
	OilTimeModel selectedTime;
	/**
	 * When true, the bank row opens AddBankActivity instead of MyBankList. It is reset to false
	 * once a card comes back.
	 */
	boolean addBankMode = false;
	/**
	 * Rebuilt on every onResume.
	 */
	private CalendarPopupWindow datePopup;
	private TimePopupWindow timePopup;
	/**
	 * Must be non-empty before submitting; a midnight time is appended to it when it is sent.
	 */
	String selectedDate;
	private String selectOilTypeName;
	private final int timeRequestCode = 123;
	/**
	 * Used both as the request code for the card screens and as the handler message sent once a
	 * card comes back.
	 */
	private final int bankRequestCode = 1234;
	Handler handler = new ReservationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate here; the initViews, initData and initListeners
		// overrides below all look up or use views from this layout.
		setContentView(R.layout.activity_refuel_reservation_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_but);
		oilNameView = (TextView) findViewById(R.id.tv_oil_name);
		stationNameView = (TextView) findViewById(R.id.tv_station_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		oilDateView = (TextView) findViewById(R.id.et_oil_date);
		oilDateIcon = (ImageView) findViewById(R.id.iv_oil_date);
		bankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
		bankNumView = (TextView) findViewById(R.id.et_bank_num);
		oilTimeView = (TextView) findViewById(R.id.et_oil_time);
		submitButton = (Button) findViewById(R.id.bt_add);
		senderNameEdit = (EditText) findViewById(R.id.et_sName);
		signerNameEdit = (EditText) findViewById(R.id.et_pName);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		unitView = (TextView) findViewById(R.id.tv_unit);
		oilAmountEdit = (EditText) findViewById(R.id.et_oil_num);
		remarkEdit = (EditText) findViewById(R.id.et_remak);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
	}

	@Override
	protected void initData() {
		requester = ApiRequester.newInstance(this);
		// The extras must include "oilStation": both getExtras() and the station are used without
		// null checks, and loadStationDetail builds its path from the station id.
		oilStation = (OilPriceInfo) getIntent().getExtras().get("oilStation");
		selectOilTypeName = getIntent().getStringExtra("selectOilTypeName");
		unit = getIntent().getStringExtra("unit");
		fillStationInfo();
		loadStationDetail();
		initTimePicker();
	}

	/** 获取加油站详情 */
	private void loadStationDetail() {
		// UserPrefs is set up with this context before its static getters are read; the same pair
		// of calls comes before each UserPrefs use below.
		UserPrefs.newInstance(this);
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("token", UserPrefs.getUSER_TOKEN());
		heads.put("Content-Type", "application/json");
		// For example, station id 7 gives "/api/v1/oil/station/7"; the reply goes to
		// BankCardCallback.
		requester.RequestNetworkGet("/api/v1/oil/station/"
				+ oilStation.getId(), heads, new BankCardCallback(this));

	}

	/** 初始化时间控件 */
	private void initTimePicker() {
		// The cached slot list replaces the empty list the field started with, and the popup is
		// given the handler and timeRequestCode.
		oilTimes = CommonConfigCache.getOilTime(this);
		timePopup = new TimePopupWindow(this, handler, oilTimes, timeRequestCode);
		timePopup.setLocation(oilTimeView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here keeps the date window tied to the station's current rbtime and retime.
		initDatePicker();

	}

	/** 填充控件 */
	private void fillStationInfo() {
		// Station name, address and oil name are filled only when a station arrived; the unit
		// label is set either way.
		if (oilStation != null) {
			stationNameView.setText(oilStation.getName());
			addressView.setText(oilStation.getAddress());
			oilNameView.setText(selectOilTypeName);
		}
		if (unit == null) {
			unitView.setText("吨");
		} else {
			unitView.setText(unit);
		}
	}

	@Override
	protected void initListeners() {
		// Every click goes to onViewClick through this activity. The four input fields hide the
		// keyboard when they lose focus.
		backLayout.setOnClickListener(this);
		oilDateView.setOnClickListener(this);
		oilDateIcon.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		oilTimeView.setOnClickListener(this);
		bankNumView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		senderNameEdit.setOnFocusChangeListener(focusListener);
		signerNameEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.setOnFocusChangeListener(focusListener);
		oilAmountEdit.setOnFocusChangeListener(focusListener);
	}

	/** 隐藏键盘 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.rl_phone:
			// The number and a type of 1 are saved to UserPrefs before the dialer opens.
			String mobile = CommonConfigCache.getCompanyMobile(this);
			Intent intents = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobile));
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UserPrefs.newInstance(this);
			UserPrefs.setTele_Num(mobile);
			UserPrefs.newInstance(this);
			UserPrefs.setTELE_TYPE(1);
			startActivity(intents);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_bank:
		case R.id.et_bank_num:
			Intent cardIntent = null;
			if (addBankMode)
				cardIntent = new Intent(RefuelReservationActivity.this,
						AddBankActivity.class);
			else
				cardIntent = new Intent(RefuelReservationActivity.this,
						MyBankList.class);
			startActivityForResult(cardIntent, bankRequestCode);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.et_oil_date:
		case R.id.iv_oil_date:
			hideKeyboard(oilDateView);
			// A start time that is null or shorter than five characters is read as the end of the
			// promotion, and the date picker stays closed.
			if (oilStation.getRbtime()==null||oilStation.getRbtime().length()<5) {
				ExceptionTips.handlerException(this, "优惠活动已结束，不能再预约加油了",backLayout);
				break;
			}
			// The popup is only shown when it is not already showing.
			if (datePopup != null && !datePopup.isShowing())
				datePopup.show();
			break;
		case R.id.et_oil_time:
			hideKeyboard(oilTimeView);
			if (timePopup != null)
				timePopup.showPopupWindow();
			break;
		case R.id.bt_add:
			validateAndSubmit();
			break;
		}
	}

	/** 验证 提交表单 */
	private void validateAndSubmit() {
		String senderName = senderNameEdit.getText().toString();
		String signerName = signerNameEdit.getText().toString();
		String phoneNum = phoneEdit.getText().toString();
		String oilNum = oilAmountEdit.getText().toString();
		String remark = remarkEdit.getText().toString();

		// Checks run in this order and only the first failure is reported; every message is
		// anchored to senderNameEdit, whichever field failed.
		if (StringUtils.isEmpty(senderName)) {
			ExceptionTips.handlerException(this, "请输入船名", senderNameEdit);
		} else if (StringUtils.isEmpty(signerName)) {
			ExceptionTips.handlerException(this, "请输入您的真实姓名", senderNameEdit);
		} else if (StringUtils.isEmpty(phoneNum)) {
			ExceptionTips.handlerException(this, "请输入您的手机号", senderNameEdit);
		} else if (!Pattern.compile("^[1][0-9]{10}$").matcher(phoneNum)
				.matches()) {
			ExceptionTips.handlerException(this, "请输入正确的手机号", senderNameEdit);
		} else if (StringUtils.isEmpty(oilNum)) {
			ExceptionTips.handlerException(this, "请输入预加油吨位", senderNameEdit);
		} else if (!StringUtils.isFloat(oilNum)) {
			ExceptionTips.handlerException(this, "请输入正确的预加油吨位", senderNameEdit);
		} else if (StringUtils.isEmpty(selectedDate)) {
			ExceptionTips.handlerException(this, "请选择加油日期", senderNameEdit);
		} else if (selectedTime == null) {
			ExceptionTips.handlerException(this, "请选择加油时间", senderNameEdit);
		} else {
			submitReservation(senderName, signerName, phoneNum, oilNum, remark);
		}
	}

	/** 提交预约 */
	private void submitReservation(String senderName, String signerName,
			String phoneNum, String oilNum, String remark) {
		DialogHelper.showProgressDialog(this, "提交中...");
		UserPrefs.newInstance(this);
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Content-Type", "application/json");
		heads.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject map = new JSONObject();
		new Date();
		// Only JSONException is caught; a non-numeric user key makes parseInt throw out of
		// this method.
		try {
			map.put("id", oilStation.getId());
			map.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			// dcid is always sent as 0.
			map.put("dcid", 0);
			map.put("sname", senderName);
			map.put("signer", signerName);
			map.put("mobile", phoneNum);
			// oilNum has already been checked in validateAndSubmit to parse as a float.
			map.put("amount",Float.parseFloat(oilNum));
			map.put("date", selectedDate+" 00:00:00");
			map.put("time", selectedTime.getId());
			map.put("note", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply to the pre-order request goes to ReservationCallback.
		requester.RequestNetwork("/api/v1/oil/preorder",
				map, heads, new ReservationCallback(this));
	}

	/** 初始化日期控件 */
	private void initDatePicker() {
		// The selectable range runs from the station's rbtime to its retime, as parsed by
		// DateUtils. The popup is anchored on backLayout and reports the picked day to
		// OilTypePickedListener.
		datePopup = new CalendarPopupWindow(getApplicationContext(),
				backLayout, DateUtils.dateParseFromString(oilStation.getRbtime()), DateUtils.dateParseFromString(oilStation.getRetime()),
				new OilTypePickedListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data are ignored, and resultCode is never checked.
		if (data != null) {
			switch (requestCode) {
			case bankRequestCode:
				// A missing "id" extra becomes 0.
				int id = data.getIntExtra("id", 0);
				String card = data.getStringExtra("card");
				selectedBank = new PersonBank();
				selectedBank.setCard(card);
				selectedBank.setId(id);
				bankCards.add(selectedBank);
				addBankMode = false;
				// Tells the handler with bankRequestCode as the message code, once selectedBank is
				// set and the mode is reset.
				handler.sendEmptyMessage(bankRequestCode);
				break;
			}
		}
	}

	/**
	 * Whichever field loses focus, senderNameEdit's window token is used; every field sits in this
	 * activity's window.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				hideKeyboard(senderNameEdit);
			}
		}
	};
}

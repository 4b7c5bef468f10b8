/*
 * Activity with a form for registering a ship; it checks the input and posts it as JSON to the
 * ship endpoint. BaseActivity's hooks find the views, set up the data and attach the listeners,
 * and every click goes to onViewClick. Ship type, sealing equipment, insurance and up to two ship
 * lines are picked in list dialogs built from CommonConfigCache. The date comes back from
 * SlideUpAndDownDate through onActivityResult. submit runs validateAll, turns the displayed names
 * back into ids, and sends the request with the user's token header; AddShippingResponseHandler
 * handles the reply.
 */
package cn.sydazo.columbus.myship.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.ShipTypeDialogWin;
import cn.sydazo.columbus.main.model.ModelCommon;
import cn.sydazo.columbus.user.datepicker.SlideUpAndDownDate;
import cn.sydazo.columbus.user.personal.model.InsuranceType;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.model.ShipType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShipping extends BaseActivity {

	private EditText shipNameEdit;
	private EditText tonnageEdit;
	private EditText cabinLengthEdit;
	private EditText cabinWidthEdit;
	private EditText homeportEdit;
	private EditText shipLengthEdit;
	private EditText shipWidthEdit;

	private TextView dateText, hzText, qzText; // 日期
	RelativeLayout backLayout; // 返回键
	private RelativeLayout shipLineLayout;
	RelativeLayout shipLine2Layout;
	private View popupView;
	private Intent dateIntent;
	private ListView popListView;
	private ListView insuranceListView;
	private ApiRequester requestHelper;	

	Dialog popupDialog;
	private LinearLayout certificationLayout;
	String shipId; // 船舶id
	/**
	 * -1 means the first ship-line slot is empty. checkShipLine and buildShipLineArray count any
	 * value above -1 as chosen, but checkShipLineNum only counts values above 0.
	 */
	int shipLine1Id = -1;

	/**
	 * Second ship-line slot, also -1 when empty; deleteShipLine can move its value into the first
	 * slot.
	 */
	int shipLine2Id = -1;

	private Button confirmButton;
	/**
	 * Cabin position: the tv_qz tab sets 1 and the tv_hz tab sets 3, and 1 is the default,
	 * matching the tab setTabDrawables marks at start. submit sends 1 or 3 as cabtype and 2 for
	 * any other value; checkCabinType rejects 0.
	 */
	private int cabinType = 1;
	TextView shipTypeText;
	TextView shipLine1Text, shipLine2Text;
	ImageView deleteIcon1, deleteIcon2;
	TextView sealedText, insuranceText;
	private View extraView, spaceView, lineView;
	/**
	 * -1 means no sealing equipment is chosen; checkSealed fails until the value is above -1, and
	 * submit sends it as "sealed".
	 */
	int sealedId = -1;
	Handler handler = new AddShippingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the view lookups in initViews need the
		// content view already in place, or findViewById finds nothing.
		setContentView(R.layout.add_shipping);
		super.onCreate(savedInstanceState);
		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.instance().onDestroy(this);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.addship_back);
		certificationLayout = (LinearLayout) findViewById(R.id.certification);
		shipNameEdit = (EditText) findViewById(R.id.shiiping_name);
		tonnageEdit = (EditText) findViewById(R.id.add_shiiping_weight);
		sealedText = (TextView) findViewById(R.id.sealed);
		shipTypeText = (TextView) findViewById(R.id.add_shiiping_type);
		cabinLengthEdit = (EditText) findViewById(R.id.add_shiiping_lengh);
		cabinWidthEdit = (EditText) findViewById(R.id.add_ship_weidh);
		dateText = (TextView) findViewById(R.id.shiiping_date);
		homeportEdit = (EditText) findViewById(R.id.add_shiiping_homeport);
		shipLine1Text = (TextView) findViewById(R.id.tv_shipLine1);
		shipLine2Text = (TextView) findViewById(R.id.tv_shipLine2);
		deleteIcon1 = (ImageView) findViewById(R.id.iv_sl_delete1);
		deleteIcon2 = (ImageView) findViewById(R.id.iv_sl_delete2);
		shipLineLayout = (RelativeLayout) findViewById(R.id.tv_adShipLined);
		shipLine2Layout = (RelativeLayout) findViewById(R.id.rl_sl2);
		shipLengthEdit = (EditText) findViewById(R.id.add_shiiping_shiplengh);
		shipWidthEdit = (EditText) findViewById(R.id.add_shiiping_shipweidh);
		insuranceText = (TextView) findViewById(R.id.add_shiiping_insurance);
		confirmButton = (Button) findViewById(R.id.Confirm);
		extraView = findViewById(R.id.add_view);
		spaceView = findViewById(R.id.v_space);
		lineView = findViewById(R.id.v_line);
		qzText = (TextView) findViewById(R.id.tv_qz);
		hzText = (TextView) findViewById(R.id.tv_hz);
		// Runs last because it draws onto qzText and hzText, which must be found first.
		setTabDrawables();
	}

	@Override
	protected void initData() {
		// submit uses this requester for the POST, so this step must run before the first click on
		// confirm.
		requestHelper = ApiRequester.newInstance(AddShipping.this);
		UserPrefs.newInstance(AddShipping.this);
		new MyShipingInfo();
		// The form opens with the certification area and its spacer views hidden.
		setCertificationVisible(false);
	}

	private void setTabDrawables() {
		// qz gets the chuan_wo_quan_152x drawable, the one setLeftDrawableForTextView uses for the
		// selected tab, so qz starts selected, matching cabinType 1.
		Drawable hzDrawable = getResources().getDrawable(
				R.drawable.chuan_wo_quanw_172x);
		Drawable qzDrawable = getResources().getDrawable(
				R.drawable.chuan_wo_quan_152x);
		// setCompoundDrawables only draws a drawable that has bounds, so each is set to two thirds
		// of its minimum size; for example, 48x48 becomes 32x32 through integer division.
		hzDrawable.setBounds(0, 0, hzDrawable.getMinimumWidth() * 2 / 3,
				hzDrawable.getMinimumHeight() * 2 / 3);
		qzDrawable.setBounds(0, 0, qzDrawable.getMinimumWidth() * 2 / 3,
				qzDrawable.getMinimumHeight() * 2 / 3);
		qzText.setCompoundDrawables(qzDrawable, null, null, null);
		hzText.setCompoundDrawables(hzDrawable, null, null, null);

	}

	/**
	 * Hiding clears four views, but showing restores only certificationLayout and extraView, so
	 * spaceView and lineView stay gone once hidden.
	 */
	private void setCertificationVisible(boolean visivble) {
		if (visivble == false) {
			certificationLayout.setVisibility(View.GONE);
			extraView.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			certificationLayout.setVisibility(View.VISIBLE);
			extraView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide animation as the back button, and the
		// event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		dateText.setOnClickListener(this);
		shipTypeText.setOnClickListener(this);
		sealedText.setOnClickListener(this);
		insuranceText.setOnClickListener(this);
		certificationLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		certificationLayout.setOnClickListener(this);
		qzText.setOnClickListener(this);
		hzText.setOnClickListener(this);
		deleteIcon1.setOnClickListener(this);
		deleteIcon2.setOnClickListener(this);
		shipLineLayout.setOnClickListener(this);
		// The row and its first text view both open the ship-line picker, so a tap on either runs
		// the same limit check.
		shipLine1Text.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {

		switch (view.getId()) {
		case R.id.addship_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		case R.id.certification:
			Intent in = new Intent(AddShipping.this, ShipsCertification.class);
			in.putExtra("shipid", this.shipId);
			startActivity(in);
			break;

		case R.id.add_shiiping_type:
			// 弹出船只类型的Dialog
			showShipTypeDialog(view);
			break;

		case R.id.tv_qz:
			// The first argument gets the selected drawable and the second the unselected one, so
			// the two tabs swap their look.
			setLeftDrawableForTextView(qzText, hzText);
			cabinType = 1;
			break;

		case R.id.tv_hz:
			setLeftDrawableForTextView(hzText, qzText);
			cabinType = 3;
			break;

		case R.id.sealed:
			// 弹出封仓设备Dialog
			showSealedDialog(view);
			break;

		case R.id.tv_shipLine1:
		case R.id.tv_adShipLined:
			// When both slots already hold ids above 0, the picker does not open and a message is
			// shown.
			if (checkShipLineNum()) {
				showShipLineDialog(view);
			}
			break;

		case R.id.iv_sl_delete1:
			deleteShipLine(1);
			break;

		case R.id.iv_sl_delete2:
			deleteShipLine(2);
			break;

		case R.id.shiiping_date:
			// 弹出时间选择器
			dateIntent = new Intent();
			dateIntent.setClass(this, SlideUpAndDownDate.class);
			// The current date text is sent as oldTime so the picker can start from it; its reply
			// is read in onActivityResult.
			String dex = dateText.getText().toString();
			dateIntent.putExtra("oldTime", dex);
			dateIntent.putExtra("type", 2);
			startActivityForResult(dateIntent, 2);
			break;

		case R.id.add_shiiping_insurance:
			// 弹出船只保险Dialog
			showInsuranceDialog(view);
			break;

		case R.id.Confirm:
			// 确定按钮事件
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击删除按钮后删除常跑航线栏
	 * 
	 * @param line
	 */
	private void deleteShipLine(int line) {
		if (line == 1) {
			if (shipLine2Id > 0) {
				shipLine1Id = shipLine2Id;
				shipLine1Text.setText(shipLine2Text.getText().toString());
				deleteIcon1.setVisibility(View.VISIBLE);
			} else {
				// With no second line, slot 1 goes back to empty and its text view stays
				// clickable, so a new line can be picked.
				shipLine1Id = -1;
				shipLine1Text.setText(null);
				deleteIcon1.setVisibility(View.GONE);
				shipLine1Text.setClickable(true);
			}
			shipLine2Text.setText("");

		} else {
			shipLine2Text.setHint("");
		}
		// Both branches end with slot 2 empty and its row hidden, so at most one line stays
		// visible after a delete.
		shipLine2Id = -1;
		shipLine2Layout.setVisibility(View.GONE);
	}

	/**
	 * 修改Textview的左侧图片显示状态
	 * 
	 * @param select_tv
	 * @param unSelect_tv
	 */
	public void setLeftDrawableForTextView(TextView select_tv,
			TextView unSelect_tv) {
		Resources res = this.getResources();
		// New drawables are loaded on each call and scaled to two thirds, the same as
		// setTabDrawables, so the tabs keep one size.
		Drawable selectDrawable = res.getDrawable(R.drawable.chuan_wo_quan_152x);
		Drawable unselectDrawable = res
				.getDrawable(R.drawable.chuan_wo_quanw_172x);
		selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth() * 2
				/ 3, selectDrawable.getMinimumHeight() * 2 / 3);
		unselectDrawable.setBounds(0, 0, unselectDrawable.getMinimumWidth() * 2
				/ 3, unselectDrawable.getMinimumHeight() * 2 / 3);
		select_tv.setCompoundDrawables(selectDrawable, null, null, null);
		unSelect_tv.setCompoundDrawables(unselectDrawable, null, null, null);
	}

	/**
	 * Activity启动回来的数据处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The switch is on resultCode, not requestCode; a result with code 2 and no intent data
		// leaves the date text as it was.
		switch (resultCode) {
		case 2: // 时间选择器的处理方法
			if (data == null) {
				return;
			} else {
				String date = data.getStringExtra("date");
				dateText.setText(date);
			}
			break;
		}
	}

	private void showInsuranceDialog(View view) {
		// Each picker inflates a new view and overwrites popupView and popupDialog, so these
		// fields always point to the last dialog opened.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_insurance, null);
		List<InsuranceType> list = CommonConfigCache.getInsuranceType(this);

		insuranceListView = (ListView) popupView
				.findViewById(R.id.insurance_listview);
		InsuranceTypeAdapter2 adapter = new InsuranceTypeAdapter2(this, this,
				list, R.layout.insurance_listview);

		insuranceListView.setAdapter(adapter);
		// The item listener gets this activity and the same list the adapter shows, so a position
		// maps to the right entry.
		insuranceListView
				.setOnItemClickListener(new InsuranceTypeItemClickListener2(
						this, list));

		ShipTypeDialogWin.ShipTypeDialogBuilder sledBuilder = new ShipTypeDialogWin.ShipTypeDialogBuilder(
				this, popupView);
		popupDialog = sledBuilder.create();
		popupDialog.show();

	}

	/**
	 * 弹出船只类型Dialog
	 */
	private void showShipTypeDialog(View view) {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popListView = (ListView) popupView.findViewById(R.id.pop_listview);

		// Ship type, sealing and ship-line pickers share the popwindow_shiptype layout and its
		// pop_listview and differ only in list, adapter and listener.
		List<ShipType> list = CommonConfigCache.getShipType(this);

		ShipTypeAdapter2 adapter = new ShipTypeAdapter2(this, this, list,
				R.layout.popwindow);

		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(new ShipTypeItemClickListener2(this,
				list));

		ShipTypeDialogWin.ShipTypeDialogBuilder sledBuilder = new ShipTypeDialogWin.ShipTypeDialogBuilder(
				this, popupView);
		popupDialog = sledBuilder.create();
		popupDialog.show();
	}

	/**
	 * 弹出封仓设备Dialog
	 */
	private void showSealedDialog(View view) {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popListView = (ListView) popupView.findViewById(R.id.pop_listview);
		List<ModelCommon> list = CommonConfigCache.getSealedList(this);
		ModelCommonAdapter adapter = new ModelCommonAdapter(this, this, list,
				R.layout.popwindow);
		popListView.setAdapter(adapter);
		popListView
				.setOnItemClickListener(new ModelCommonItemClickListener(this,
						list));

		ShipTypeDialogWin.ShipTypeDialogBuilder sledBuilder = new ShipTypeDialogWin.ShipTypeDialogBuilder(
				this, popupView);
		popupDialog = sledBuilder.create();
		popupDialog.show();

	}

	/**
	 * 常跑航线Dialog
	 *
	 */
	private void showShipLineDialog(View view) {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_shiptype, null);
		popListView = (ListView) popupView.findViewById(R.id.pop_listview);
		List<ModelCommon> list = CommonConfigCache
				.getCommonShipdLineList(this);

		// The ship-line list comes from getCommonShipdLineList, and its clicks go to
		// ShipLineItemClickListener2.
		ModelCommonPopupAdapter adapter = new ModelCommonPopupAdapter(this,
				 this, list, R.layout.popwindow);
		
		
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(new ShipLineItemClickListener2(this,
				list));

		ShipTypeDialogWin.ShipTypeDialogBuilder sledBuilder = new ShipTypeDialogWin.ShipTypeDialogBuilder(
				this, popupView);
		popupDialog = sledBuilder.create();
		popupDialog.show();
	}

	/**
	 * 添加航线时,限制只能添加两条
	 */
	public boolean checkShipLineNum() {
		boolean result = true;
		// Only ids above 0 count as filled here, so an id of 0 in a slot does not count toward the
		// two-line limit.
		if (shipLine1Id > 0 && shipLine2Id > 0) {
			ExceptionTips
					.handlerException(this, "只能添加两条常跑航线", backLayout);
			result = false;
		}
		return result;
	}


	/**
	 * post请求--提交表单
	 */
	private void submit() {
		// The prefs are loaded again just before reading the token and the user key used below.
		UserPrefs.newInstance(this);
		// 请求头
		Map<String, String> mHeaders = new HashMap<String, String>();
		mHeaders.put("Content-Type", "application/json");
		mHeaders.put("token", UserPrefs.getUSER_TOKEN());

		JSONObject params = new JSONObject();
		try {

			// Validation runs first; if it fails, the method returns before the progress dialog or
			// any request.
			if (!validateAll(true)) {
				return;
			}

			// 将输入框中的数据加入请求参数
			params.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			params.put("no", shipNameEdit.getText().toString());
			// The displayed type name is turned back into its id; a name not found in the cache
			// gives category 0.
			params.put("category", Integer.parseInt(loadTypeValue(shipTypeText
					.getText().toString())));
			params.put("width",
					Float.parseFloat(shipWidthEdit.getText().toString()));
			params.put("length",
					Float.parseFloat(shipLengthEdit.getText().toString()));
			// Only a date is picked, so a midnight time is added to make a full date-time value.
			params.put("launchdate", dateText.getText().toString()
					+ " 00:00:00");
			params.put("cabinlength",
					Float.parseFloat(cabinLengthEdit.getText().toString()));
			params.put("cabinwidth",
					Float.parseFloat(cabinWidthEdit.getText().toString()));
			params.put("tonnage",
					Integer.parseInt(tonnageEdit.getText().toString()));
			// The displayed insurance name is mapped to its id; a name not found gives id 1.
			params.put("insid", Integer.parseInt(shipIns(insuranceText.getText()
					.toString())));
			
			// Only 1 and 3 are sent as they are; any other cabinType value goes out as 2.
			if(cabinType ==1){
				params.put("cabtype", 1);
			}else if(cabinType == 3) {
				params.put("cabtype", 3);
			}else {
				params.put("cabtype", 2);
			}
			params.put("port", homeportEdit.getText().toString());
			params.put("sealed", sealedId);
			// The ship-line array holds only the filled slots, so it has zero, one or two ids.
			params.put("shipline", buildShipLineArray());

		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		// The progress dialog opens before the request is sent; the response handler gets this
		// activity.
		DialogHelper.showProgressDialog(this, "提交中...");
		requestHelper.RequestNetwork("/api/v1/business/ship", params, mHeaders,
				new AddShippingResponseHandler(this));
	}

	/**
	 * 构建常跑航线json数组
	 */
	private JSONArray buildShipLineArray() {
		// Slots equal to -1 are skipped; for example, slot 1 = 5 and slot 2 = -1 give [5].
		JSONArray jsonArray = new JSONArray();
		if (shipLine1Id > -1) {
			jsonArray.put(shipLine1Id);
		}
		if (shipLine2Id > -1) {
			jsonArray.put(shipLine2Id);
		}
		return jsonArray;
	}

	/**
	 * 将船舶类型汉字转换成id值
	 * 
	 * @param type
	 */
	public String loadTypeValue(String type) {
		// Scans the cached ship types in order, and the first entry whose type text equals the
		// input gives the id. If none matches, "0" is returned.
		String id = "0";

		for (int i = 0; i < CommonConfigCache.getShipType(this).size(); i++) {
			ShipType shipType = CommonConfigCache.getShipType(this).get(i);
			if (shipType.getType().equals(type)) {
				id = shipType.getId();
				break;
			}
		}

		return id;
	}

	/**
	 * 将船舶保险汉字转换成id值
	 * 
	 * @param ins
	 */
	public String shipIns(String ins) {
		// Works like loadTypeValue but over the insurance cache, and falls back to "1" when no
		// entry matches.
		List<InsuranceType> list = CommonConfigCache.getInsuranceType(this);
		String id = "1";

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getType().equals(ins)) {
				id = list.get(i).getId();
				break;
			}
		}
		return id;
	}

	private boolean validateAll(boolean showError) {
		// && stops at the first failing check, so only that check's message is shown. The order
		// here decides which missing field the user hears about first.
		return checkShipName(showError) && checkCabinLength(showError)
				&& checkCabinWidth(showError) && checkDate(showError)
				&& checkTonnage(showError) && checkShipType(showError)
				&& checkHomeport(showError) && checkShipLength(showError)
				&& checkShipWidth(showError) && checkCabinType(showError)
				&& checkInsurance(showError) && checkSealed(showError)
				&& checkShipLine(showError);

	}

	private boolean checkShipLine(boolean showError) {
		boolean result = true;
		if (!(shipLine1Id > -1)) {
			result = false;
			if (showError) {
				ToastUtils.TextToast(AddShipping.this, "请选择常跑航线",
						5000);
			}

		}
		return result;
	}

	private boolean checkSealed(boolean showError) {
		boolean result = true;
		if (!(sealedId > -1)) {
			result = false;
			if (showError) {
				ToastUtils.TextToast(AddShipping.this, "请选择封仓设备",
						5000);
			}

		}
		return result;
	}

	private boolean checkShipName(boolean showError) {
		boolean result = false;
		// StringUtils.isEmpty of the trimmed-or-not text decides the result; no other rule applies
		// to the name.
		boolean isEmpty = StringUtils.isEmpty(shipNameEdit.getText().toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请输入船名",
					5000);
		}
		result = !isEmpty;

		return result;
	}

	private boolean checkTonnage(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(tonnageEdit.getText().toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请填写吨位",
					5000);
		}

		// The numeric message is shown whatever showError is. The result is true only when the
		// text is both numeric and non-empty.
		if (!StringUtils.isNumeric(tonnageEdit.getText().toString())) {
			ToastUtils.TextToast(AddShipping.this, "吨位必须为数字",
					5000);
		} else if (!isEmpty) {
			result = true;
		}
		return result;
	}

	private boolean checkShipType(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(shipTypeText.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请选择船只类型",
					5000);
		}
		result = !isEmpty;
		return result;
	}

	private boolean checkCabinLength(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(cabinLengthEdit.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请输入舱口长",
					5000);
		}
		// Same two-step rule as tonnage: an empty message only when showError is true, a numeric
		// message always.
		if (!StringUtils.isNumeric(cabinLengthEdit.getText().toString())) {
			ToastUtils.TextToast(AddShipping.this, "舱口长必须为数字",
					5000);
		} else if (!isEmpty) {
			result = true;
		}
		return result;
	}

	private boolean checkCabinWidth(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(cabinWidthEdit.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请输入舱口宽",
					5000);
		}
		if (!StringUtils.isNumeric(cabinWidthEdit.getText().toString())) {
			ToastUtils.TextToast(AddShipping.this, "舱口宽必须为数字",
					5000);
		} else if (!isEmpty) {
			result = true;
		}
		return result;
	}

	/**
	 * The tabs only ever set 1 or 3, so this check fails only if cabinType was set to 0 some other
	 * way.
	 */
	private boolean checkCabinType(boolean showError) {
		boolean result = true;
		if(cabinType == 0){
			result = false;
			if (showError) {
				ToastUtils.TextToast(AddShipping.this, "请选择驾驶室位置",
						5000);
			}

		}
		return result;
	}

	private boolean checkDate(boolean showError) {
		boolean result = false;
		// Only checks that a date is shown; its format is whatever the picker returned.
		boolean isEmpty = StringUtils.isEmpty(dateText.getText().toString());
		if (isEmpty && showError) {
			ToastUtils
					.TextToast(AddShipping.this, "请选择建造日期", 5000);
		}
		result = !isEmpty;
		return result;
	}

	private boolean checkHomeport(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils
				.isEmpty(homeportEdit.getText().toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请输入船籍港",
					5000);
		}
		result = !isEmpty;
		return result;

	}

	private boolean checkShipLength(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(shipLengthEdit.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils
					.TextToast(AddShipping.this, "请输入船长", 5000);
		}
		// Ship length uses the same rule as the cabin checks, and submit later parses it as a
		// float.
		if (!StringUtils.isNumeric(shipLengthEdit.getText().toString())) {
			ToastUtils.TextToast(AddShipping.this, "船长必须为数字",
					5000);
		} else if (!isEmpty) {
			result = true;
		}
		return result;
	}

	private boolean checkShipWidth(boolean showError) {
		boolean result = false;
		boolean isEmpty = StringUtils.isEmpty(shipWidthEdit.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils
					.TextToast(AddShipping.this, "请输入船宽", 5000);
		}
		// Ship width uses the same rule as ship length.
		if (!StringUtils.isNumeric(shipWidthEdit.getText().toString())) {
			ToastUtils.TextToast(AddShipping.this, "船宽必须为数字",
					5000);
		} else if (!isEmpty) {
			result = true;
		}
		return result;
	}

	private boolean checkInsurance(boolean showError) {
		boolean result = false;
		// Only the shown text is checked; shipIns later maps it to an id, defaulting to 1.
		boolean isEmpty = StringUtils.isEmpty(insuranceText.getText()
				.toString());
		if (isEmpty && showError) {
			ToastUtils.TextToast(AddShipping.this, "请选择船只保险",
					5000);
		}
		result = !isEmpty;
		return result;
	}

}

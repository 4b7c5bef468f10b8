/*
 * Lets the user sign a ship contract. initData reads the ship id and verification state from the
 * intent, then requests the contract; ContractLoadCallback stores the reply in contract and calls
 * fillForm. The next button validates every field and posts the form with the contract id to the
 * subscription endpoint, and SignAgreementCallback answers that request. The refresh area reloads
 * the contract. The deposit and subsidy fields are display-only and are filled from the server.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.myship.model.ContractEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignAgreementActivity extends BaseActivity {

	private RelativeLayout backLayout;
	/**
	 * Package-visible so SignAgreementCallback can anchor its tips to this view.
	 */
	RelativeLayout updateLayout;
	private ImageView nextButton;

	private EditText numberEdit;
	private EditText tonnageEdit;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText idCardEdit;
	private EditText cmoneyEdit;
	private EditText subsidyEdit;
	private EditText shipLineEdit;
	private EditText equipmentEdit;
	/**
	 * Raw certVerified extra; only the exact string "1" changes behaviour, in submitContract.
	 */
	private String certVerifyState;
	private String shipId;
	/**
	 * Set by ContractLoadCallback and null until a load succeeds; submitContract reads its id.
	 */
	ContractEntity contract;
	private ApiRequester networkClient=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so any findViewById call made during the
		// base class's creation finds this layout's views.
		setContentView(R.layout.activity_signagreement_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout=(RelativeLayout) findViewById(R.id.deails_ship_back);
		updateLayout=(RelativeLayout) findViewById(R.id.rl_update);
		nextButton=(ImageView) findViewById(R.id.bt_next);
		numberEdit=(EditText) findViewById(R.id.et_no);
		tonnageEdit=(EditText) findViewById(R.id.et_tonnage);
		nameEdit=(EditText) findViewById(R.id.et_name);
		mobileEdit=(EditText) findViewById(R.id.et_mobile);
		idCardEdit=(EditText) findViewById(R.id.et_idcardno);
		cmoneyEdit = (EditText) findViewById(R.id.et_cmoney);
		subsidyEdit = (EditText) findViewById(R.id.et_subsidy);
		shipLineEdit = (EditText) findViewById(R.id.et_shipline);
		equipmentEdit = (EditText) findViewById(R.id.et_bequipment);

		// Deposit and subsidy come only from fillForm, yet validateForm still requires both to be
		// non-empty.
		cmoneyEdit.setEnabled(false);
		subsidyEdit.setEnabled(false);
	}

	@Override
	protected void initData() {
		// The client must exist before getAgrementBySid runs, because that method uses it straight
		// away.
		networkClient = ApiRequester.newInstance(this);
		Intent intent = getIntent();
		// Both extras are read as strings; shipId must later parse as an integer in
		// submitContract.
		this.shipId = intent.getStringExtra("sid");
		this.certVerifyState = intent.getStringExtra("certVerified");
		getAgrementBySid();
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.deails_ship_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			break;
		case R.id.bt_next:
			submitContract();
			break;
		case R.id.rl_update:
			// ContractLoadCallback dismisses this dialog on both success and failure.
			DialogHelper.showProgressDialog(this, "刷新中...");
			getAgrementBySid();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the slide animation, and the event still goes on to the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitContract(){
		// Already verified: only show the pending-review notice instead of submitting
		if ("1".equals(this.certVerifyState)) {
			ExceptionTips.handlerException(this, "协议签署成功,请等待审核...",updateLayout);
			return;
		}
		if (validateForm()) {
			UserPrefs.newInstance(this);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			// Only the submission carries the user token header; getAgrementBySid sends
			// Content-Type alone.
			headers.put("token", UserPrefs.getUSER_TOKEN());
			JSONObject contractObject = new JSONObject();

			try {
				// Integer.parseInt throws NumberFormatException, which this catch does not handle;
				// for example, a tonnage of "12.5" passes validateForm but throws here.
				contractObject.put("sid", Integer.parseInt(this.shipId));
				contractObject.put("cid", contract.getId());
				contractObject.put("no", numberEdit.getText().toString());
				contractObject.put("tonnage", Integer.parseInt(tonnageEdit
						.getText().toString()));
				contractObject.put("name", nameEdit.getText().toString());
				contractObject.put("mobile", mobileEdit.getText()
						.toString());
				contractObject.put("idcardno", idCardEdit.getText().toString());
				contractObject.put("shipline", shipLineEdit.getText().toString());
				contractObject.put("bequipment", equipmentEdit.getText().toString());
			} catch (JSONException e1) {
				// A JSONException leaves the object partly filled, and the request below is still
				// sent.
				e1.printStackTrace();
			}

			DialogHelper.showProgressDialog(this, "提交中...");
			// SignAgreementCallback dismisses the progress dialog on either outcome.
			networkClient.RequestNetwork("/api/v1/user/contract/subscription", contractObject, headers, new SignAgreementCallback(this));
		}
	}

	/**
	 * Sends a GET for the contract by ship id; the reply arrives later at ContractLoadCallback,
	 * which sets contract and calls fillForm.
	 */
	public void getAgrementBySid(){
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		networkClient.RequestNetworkGet("/api/v1/user/contract/"+ this.shipId,headers,new ContractLoadCallback(this));
	}

	/**
	 * Called from ContractLoadCallback; does nothing until a contract has been parsed.
	 */
	final void fillForm() {
		if (contract==null){
			return;
		}
		// Template 0 fills every field from the contract. Any other template fills only deposit
		// and subsidy, leaving the other fields as the user typed them.
		if (contract.getTemplate()==0){
			numberEdit.setText(contract.getNo());
			tonnageEdit.setText(String.valueOf(contract.getTonnage()));
			nameEdit.setText(contract.getName());
			mobileEdit.setText(contract.getMobile());
			idCardEdit.setText(contract.getIdcardno());

			cmoneyEdit.setText(String.valueOf(contract.getCmoney()));
			subsidyEdit.setText(String.valueOf(contract.getSubsidy()));
			shipLineEdit.setText(contract.getShipline());
			equipmentEdit.setText(contract.getBequipment());
		} else {
			cmoneyEdit.setText(String.valueOf(contract.getCmoney()));
			subsidyEdit.setText(String.valueOf(contract.getSubsidy()));
		}

	}

	/**
	 * Checks the fields in screen order and stops at the first empty one, showing one tip anchored
	 * to the next button; e.g. with both name and mobile blank, only the name tip appears.
	 */
	private boolean validateForm(){
		boolean isValid = false;
		if (isFieldEmpty(numberEdit)) {
			ExceptionTips.handlerException(this, "请输入船名",nextButton);
		} else if (isFieldEmpty(tonnageEdit)) {
			ExceptionTips.handlerException(this, "请输入载重吨位",nextButton);
		}else if (isFieldEmpty(nameEdit)) {
			ExceptionTips.handlerException(this, "请输入船主姓名",nextButton);
		}else if (isFieldEmpty(mobileEdit)) {
			ExceptionTips.handlerException(this, "请输入联系电话",nextButton);
		}else if (isFieldEmpty(idCardEdit)) {
			ExceptionTips.handlerException(this, "请输入身份证号",nextButton);
		}else if (isFieldEmpty(cmoneyEdit)) {
			ExceptionTips.handlerException(this, "请输入认证保证金",nextButton);
		}else if (isFieldEmpty(subsidyEdit)) {
			ExceptionTips.handlerException(this, "请输入补贴比例",nextButton);
		}else if (isFieldEmpty(shipLineEdit)) {
			ExceptionTips.handlerException(this, "请输入常跑航线",nextButton);
		}else if (isFieldEmpty(equipmentEdit)) {
			ExceptionTips.handlerException(this, "请输入封仓设备",nextButton);
		} else {
			isValid = true;
		}

		return isValid;
	}

	private boolean isFieldEmpty(EditText editText) {
		return StringUtils.isEmpty(editText.getText().toString());
	}

}

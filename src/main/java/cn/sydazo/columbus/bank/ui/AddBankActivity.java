/*
 * Screen for adding a debit card. The user types the card number, holder name and branch, picks a
 * bank from a popup built from the cached bank types, and submits. The popup posts its choice to
 * BankSelectHandler, which writes selectedBank and the bank's name back into this activity's
 * fields. submit then checks the four inputs in order and, only when all pass, sends them as JSON
 * with the user token in the request parameters.
 */
package cn.sydazo.columbus.bank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.common.view.BankCardPopupWindow;
import cn.sydazo.columbus.refuel.model.BankModel;
import cn.sydazo.columbus.refuel.model.PersonBank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 新增银行卡
 */
public class AddBankActivity extends BaseActivity {

	private RelativeLayout backButton;//返回按钮
	private EditText cardNumEdit;//银行卡电子账户
	private Button sureButton;//确认按钮
	private EditText pNameEdit;//姓名编辑框
	private EditText branchEdit;//开户银行支行
	EditText bankSelectEdit;
	private BankCardPopupWindow bankPicker;
	
	/**
	 * Message code handed to the picker; BankSelectHandler matches the same value, 123.
	 */
	private final int requestCode = 123;
	
	private ApiRequester requester;
	
	/**
	 * Bank types in cache order; a picker position indexes straight into this list.
	 */
	List<BankModel> bankTypes;
	
	/**
	 * Stays null until a bank is picked, and submit refuses to send while it is null.
	 */
	BankModel selectedBank = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before super.onCreate; initViews looks its views up with findViewById,
		// which needs this layout in place.
		setContentView(R.layout.activity_add_bank_card);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

		backButton = (RelativeLayout)this.findViewById(R.id.back_but);
		bankSelectEdit = (EditText)this.findViewById(R.id.et_select_bank);
		cardNumEdit = (EditText)this.findViewById(R.id.et_num);
		sureButton = (Button)this.findViewById(R.id.bt_sure);
		pNameEdit = (EditText)this.findViewById(R.id.et_p_name);
		branchEdit = (EditText)this.findViewById(R.id.et_branch);
		
	}

	@Override
	protected void initData() {
		requester = ApiRequester.newInstance(this);
		
		// Needs bankSelectEdit already found by initViews, because the picker anchors to it.
		initBankPicker();
		
	}
	
	private void initBankPicker() {
		
		bankTypes = CommonConfigCache.getBankTypes(this);//从缓存中获取银行卡类型
		List<PersonBank> bankTypeNameList = new ArrayList<PersonBank>();
		// Each picker row is a PersonBank holding only the bank name, added in the same order as
		// bankTypes so a row's position maps back to its BankModel.
		for(BankModel b : bankTypes) {
			
			//将银行名字封装到银行卡对象中并填充集合
			PersonBank pb = new PersonBank(b.getName());
			bankTypeNameList.add(pb);
		}
		
		bankPicker = new BankCardPopupWindow(this, handler, bankTypeNameList, requestCode);
		bankPicker.setLocation(bankSelectEdit);
		bankPicker.setTitle("请选择银行");
	}

	@Override
	protected void initListeners() {

		backButton.setOnClickListener(this);
		bankSelectEdit.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	
	@Override
	protected void onViewClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back_but:
		
			//返回
			this.finish();
			
	    	this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			
			break;
			
		case R.id.et_select_bank://银行类型
			if(bankPicker!=null) {
				
				bankPicker.showPopupWindow();
			}
			break;
		
			case R.id.bt_sure:
				
				submit();
			break;
	
		default:
			break;
		}
	}
	/**
	 * 提交新增银行卡
	 */
	private void submit() {

		String cardNo = cardNumEdit.getText().toString();
		String pName = pNameEdit.getText().toString();
		String bank = branchEdit.getText().toString();
		
		Log.e("是否为空", StringUtils.isEmpty(cardNo)+"");
		
	     // Checks run in order and only the first empty field is reported; e.g. with both card
	     // number and name empty, only the card number prompt shows.
	     if(StringUtils.isEmpty(cardNo)) {

			ExceptionTips.handlerException(AddBankActivity.this, "请输入银行卡号", cardNumEdit);
		
     	} else if(StringUtils.isEmpty(pName)) {
     		
			ExceptionTips.handlerException(AddBankActivity.this, "请输入银行开户人姓名", pNameEdit);
     		
     	} else if(StringUtils.isEmpty(bank)) {
     		
			ExceptionTips.handlerException(AddBankActivity.this, "请输入开户银行支行", branchEdit);
     		
     	} else if(selectedBank == null) {
     		
			ExceptionTips.handlerException(AddBankActivity.this, "请选择开户银行", bankSelectEdit);
     		
     	} else {
     		
     		DialogHelper.showProgressDialog(AddBankActivity.this, "新增银行卡中...");
     		submitCard(cardNo, pName, bank);
     	}
	}
	
	/** 
	 * 提交请求
	 */
	private void submitCard(String cardNo,String pName,String bank) {
		
		DialogHelper.showProgressDialog(AddBankActivity.this, "提交中...");
		UserPrefs.newInstance(this);
		String url = "/api/v1/user/bank/debitcard";
		
		Map<String, String> params = new HashMap<String, String>();
	    
		params.put("Content-Type", "application/json");
		// UserPrefs.newInstance is called with this context before the static token getter is
		// read.
		params.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject json = new JSONObject();
		try {
			
	        json.put("cardno", cardNo);
	        json.put("name", pName);
	        // submit has already checked selectedBank for null, so its id can be read here.
	        json.put("bankid", selectedBank.getId());
	        json.put("branch", bank);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	
		// The response is handled by AddBankCallback, which is given this activity.
		requester.RequestNetwork(url, json, params, new AddBankCallback(this));
	}
	
	/**
	 * Created with the instance, before onCreate, so it exists when initBankPicker hands it to the
	 * picker.
	 */
	private Handler handler = new BankSelectHandler(this);
}

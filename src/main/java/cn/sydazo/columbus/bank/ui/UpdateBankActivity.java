/*
 * Shows one saved debit card in the add-card layout, retitled as a detail screen, and lets the
 * user edit and resubmit it. The card id from the intent drives a detail request whose callback
 * fills cardInfo and the fields. A status of 1 marks the card as verified: the fields become
 * read-only and every edit attempt shows a message instead. Submitting checks the three text
 * fields and sends the card id, falling back to the card's current bank id when no new bank was
 * picked.
 */
package cn.sydazo.columbus.bank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 更新银行卡信息
 *
 */
public class UpdateBankActivity extends BaseActivity {
	
	private RelativeLayout backButton;//返回按钮
	private EditText cardNumEdit;//银行卡电子账户
	private Button sureButton;//确认按钮
	private EditText pNameEdit;//姓名编辑框
	private EditText branchEdit;//开户银行支行
	private TextView titleText;
	EditText bankSelectEdit;
	private BankCardPopupWindow bankPicker;
	
	/**
	 * Picker message code, 123, the same value the add screen uses.
	 */
	private final int requestCode = 123;

	/**
	 * Both default to 0 when the intent lacks them; fillCardInfo later replaces bankId with the id
	 * from the loaded card.
	 */
	private int bankId,cardId;
	
	private ApiRequester requester;
	
	List<BankModel> bankTypes;
	
	BankModel selectedBank = null;
	
	/**
	 * Null until set from the detail response; while it is null, checkUpdateAble allows every
	 * edit.
	 */
	PersonBank cardInfo = null;
	
	/**
	 * Created with the instance, so it exists before initBankPicker passes it to the picker.
	 */
	private Handler handler = new UpdateBankHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Reuses the add-card layout; initData then changes the title and the button text.
		setContentView(R.layout.activity_add_bank_card);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

		backButton = (RelativeLayout)this.findViewById(R.id.back_but);
		bankSelectEdit = (EditText)this.findViewById(R.id.et_select_bank);
		cardNumEdit = (EditText)this.findViewById(R.id.et_num);
		titleText = (TextView)this.findViewById(R.id.tv_title);
		sureButton = (Button)this.findViewById(R.id.bt_sure);
		pNameEdit = (EditText)this.findViewById(R.id.et_p_name);
		branchEdit = (EditText)this.findViewById(R.id.et_branch);
		
	}

	@Override
	protected void initData() {
		titleText.setText("银行卡详情");
		sureButton.setText("确认修改");
		
		requester = ApiRequester.newInstance(this);

		bankId = this.getIntent().getIntExtra("bankId", 0);
		cardId = this.getIntent().getIntExtra("cardId", 0);
		
		// The detail request starts before the picker is built; the picker needs only the cached
		// bank types, not the card detail.
		loadCardDetail();
		
		initBankPicker();
	}
	
	/** 
	 * 根据银行卡id请求银行卡详情
	 */
	private void loadCardDetail() {
		
		DialogHelper.showProgressDialog(UpdateBankActivity.this, "获取银行卡详情中...");
		UserPrefs.newInstance(this);
		
		// e.g. cardId 42 gives /api/v1/user/bank/debitcard/42, and a missing extra gives
		// /api/v1/user/bank/debitcard/0.
		String url = "/api/v1/user/bank/debitcard/"+cardId;
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("Content-Type", "application/json");
		params.put("token", UserPrefs.getUSER_TOKEN());
		
		requester.RequestNetworkGet(url, params, new LoadBankDetailCallback(this));
	}
	
	/**
	 * 填充银行卡详情
	 */
	protected void fillCardInfo() {
		if (cardInfo != null) {
			
			// The card's own bank id replaces the intent value, so updateCard sends it when no new
			// bank is picked.
			bankId = cardInfo.getBankid();
			// Keys are bank ids as strings; an id that is not in the cache leaves the bank field
			// blank.
			BankModel selected = CommonConfigCache.getBankTypesInMap(UpdateBankActivity.this)
			.get(String.valueOf(bankId));
			
			if (selected != null) {
				
				bankSelectEdit.setText(selected.getName());
			}
			
			pNameEdit.setText(cardInfo.getName());
			branchEdit.setText(cardInfo.getBranch());
			cardNumEdit.setText(cardInfo.getCard());
			
			if(cardInfo.getStatus() == 1) {
				
				// Removing the key listener stops typing but keeps the field clickable, so a tap
				// still reaches onViewClick, whose default branch calls checkUpdateAble and shows
				// the verified message.
				bankSelectEdit.setKeyListener(null);
				bankSelectEdit.setClickable(true);
				pNameEdit.setKeyListener(null);
				pNameEdit.setClickable(true);
				branchEdit.setKeyListener(null);
				branchEdit.setClickable(true);
				cardNumEdit.setKeyListener(null);
				cardNumEdit.setClickable(true);
				
			}
		}
	}
	
	private void initBankPicker() {

		bankTypes = CommonConfigCache.getBankTypes(this);//从缓存中获取银行卡类型
		List<PersonBank> bankTypeNameList = new ArrayList<PersonBank>();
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
		// Clicks on the three text fields exist only for the verified-card check in the default
		// branch of onViewClick.
		pNameEdit.setOnClickListener(this);
		branchEdit.setOnClickListener(this);
		cardNumEdit.setOnClickListener(this);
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
			if(checkUpdateAble()) {
				
				if(bankPicker!=null) {
					
					bankPicker.showPopupWindow();
				}
			}
			break;
		
		case R.id.bt_sure:
			if(checkUpdateAble()) {
				
				submitUpdate();
				
			}
			break;
		default:
			
			checkUpdateAble();
			break;
		
		}
	}
	
	/** 
	 * 判断银行卡信息是否能更改
	 */
	public boolean checkUpdateAble() {
		
		// Starts as true, so edits are allowed before the detail arrives and for any status other
		// than 1.
		boolean result = true;
		
		if (cardInfo != null) {
			
			//银行卡认证状态不能更改信息
			if (cardInfo.getStatus() == 1) {
				
				ExceptionTips.handlerException(UpdateBankActivity.this, "该银行卡已认证，不支持更新", backButton);
				
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * 提交修改
	 */
	private void submitUpdate() {
		
		String cardNo = cardNumEdit.getText().toString();
		String pName = pNameEdit.getText().toString();
		String bank = branchEdit.getText().toString();
		
		
		Log.e("是否为空", StringUtils.isEmpty(cardNo)+"");
		
		// Same order as in the add screen. There is no bank check here, since updateCard falls
		// back to bankId when no bank was picked.
		if(StringUtils.isEmpty(cardNo)) {

			ExceptionTips.handlerException(UpdateBankActivity.this, "请输入银行卡号", cardNumEdit);
			
		} else if(StringUtils.isEmpty(pName)) {

			ExceptionTips.handlerException(UpdateBankActivity.this, "请输入银行开户人姓名", pNameEdit);
			
		} else if(StringUtils.isEmpty(bank)) {

			ExceptionTips.handlerException(UpdateBankActivity.this, "请输入开户银行支行", branchEdit);

		} else {
			
			updateCard(cardNo, pName, bank);
		}
	
	}

	private void updateCard(String cardNo,String pName,String bank) {
		
		DialogHelper.showProgressDialog(UpdateBankActivity.this, "更新银行卡中...");
		UserPrefs.newInstance(this);
		String url = "/api/v1/user/bank/debitcard";
		
		Map<String, String> params = new HashMap<String, String>();
	    
		params.put("Content-Type", "application/json");
		params.put("token", UserPrefs.getUSER_TOKEN());
		
		JSONObject json = new JSONObject();
		try {
			// id selects the card to change; the path is the same as the add endpoint, but the
			// call goes through RequestNetworkPut.
			json.put("id", cardId);
	        json.put("cardno", cardNo);
	        json.put("name", pName);
	        // e.g. a card loaded with bank 5 and no new pick sends bankid 5; picking another bank
	        // sends that bank's id instead.
	        if (selectedBank == null) {
	        	
		        json.put("bankid", bankId);
			} else {
				
		        json.put("bankid", selectedBank.getId());
			}

	        json.put("branch", bank);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	
		requester.RequestNetworkPut(url, json, params, new UpdateBankCallback(this));
	}
	
}

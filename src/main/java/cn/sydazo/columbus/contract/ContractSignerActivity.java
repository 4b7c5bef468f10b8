/*
 * Screen where the user signs a contract with an SMS code. On each resume it fetches the user's
 * stamps. Tapping the signature image or text opens WritePadActivity to draw a new one. The action
 * button shows a code dialog built once by MobileCodeDialogWin.Builder, whose confirm and
 * code-button listeners take this activity. requestAuthCode asks for an SMS code for the stored
 * phone number. submitSign sends that phone number and the entered code to the contract endpoint.
 * Replies go to their own callbacks, and SignerHandler is shared with them.
 */
package cn.sydazo.columbus.contract;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.handwriting.WritePadActivity;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractSignerActivity extends BaseActivity {
	RelativeLayout backLayout;
	private Button operButton;
	
	private ApiRequester httpClient;
	/**
	 * Replaced in initData by the "cid" extra; Bundle.getInt gives 0 if it is missing.
	 */
	private int contractId = 1;
	
	AsyncImageLoader imageLoader;
	ImageView signImage;
	private TextView signedText;
	/**
	 * Kept after create because the dialog's views, including the code field, are fields of the
	 * builder rather than of this activity.
	 */
	MobileCodeDialogWin.Builder dialogBuilder;
	private Dialog signDialog;
	
	/**
	 * The signer callbacks and listeners are constructed with this activity.
	 */
	private Handler handler = new SignerHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contract_signer);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_but);
		operButton = (Button) findViewById(R.id.bt_oper);
		signImage = (ImageView) findViewById(R.id.iv_sign);
		signedText = (TextView) findViewById(R.id.tv_signed);
	}

	@Override
	protected void initData() {
		httpClient = ApiRequester.newInstance(this);
		imageLoader = new AsyncImageLoader(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		contractId = bundle.getInt("cid");
		
		// Built once per activity creation, so the phone number shown is the one stored at that
		// time.
		buildSignDialog();
	}
	
	/*
	 * Build Sign confirm dialog
	 */
	private void buildSignDialog() {
		dialogBuilder = new MobileCodeDialogWin.Builder(this);
		dialogBuilder.setYesListener(new SignCodeConfirmListener(this));
		dialogBuilder.setCodeClickListener(new SignerDismissListener(this));
		signDialog = dialogBuilder.create();
	}
	
	/*
	 * submit sign
	 */
	protected void submitSign(String code) {
		// The phone number is read from UserPrefs before this call's UserPrefs.newInstance.
		String phoneNumber = UserPrefs.getUSER_TELLPHONE_NUMBER();
		DialogHelper.showProgressDialog(this, "签署中...");
		UserPrefs.newInstance(this);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		// Body is {"mobile": phone, "authCode": code}; a put failure is only printed, and the
		// request is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", phoneNumber);
			json.put("authCode", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For example, contract 42 goes to "/api/v1/contracts/42" with the JSON body and the token
		// header.
		String postpath = "/api/v1/contracts/" + this.contractId;
		httpClient.RequestNetwork(postpath, json, headers, new SignSubmitCallback(this));
	}
	
	/*
	 * Request authorize code
	 */
	protected void requestAuthCode() {
		String phoneNumber = UserPrefs.getUSER_TELLPHONE_NUMBER();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		// The phone number is appended raw, e.g. "/api/v1/contracts/42/authcode/" followed by the
		// digits; a null number gives the text "null".
		String post_path = "/api/v1/contracts/" + this.contractId + "/authcode/" + phoneNumber;
		httpClient.RequestNetworkGet(post_path, headers, new SmsCodeSendCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so stamps are fetched again after returning from WritePadActivity.
		loadStamps();
	}
	
	private void loadStamps() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		
		// The path has no contract id, so stamps are requested for the token's user, not per
		// contract.
		String postpath = "/api/v1/contract/stamps";
		httpClient.RequestNetworkGet(postpath, headers, new StampInfoCallback(this));
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		operButton.setOnClickListener(this);
		signedText.setOnClickListener(this);
		signImage.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			break;
		case R.id.bt_oper:
			// The dialog is built in initData; the null check covers a click before that has run.
			if (signDialog != null) {
				signDialog.show();
			}
			break;
		case R.id.iv_sign:
		// Both the signature image and its caption open the writing pad.
		case R.id.tv_signed:
			resetSigner();
			break;
		}
	}
	
	public void resetSigner() {
		startActivity(new Intent(this, WritePadActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

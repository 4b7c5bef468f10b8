/*
 * Runs the phone-number sign-up screen: requesting an SMS code, validating the form and submitting
 * the registration, plus helpers that load the user's profile and register the device for push. A
 * code request first checks the number locally, then asks the server whether the number exists
 * through RegisterPhoneCallback; getCodeNum is the separate call that requests the code itself.
 * Submitting validates every field, hashes the password with Md5Util and posts the form with
 * RegisterSuccessCallback. Network results arrive in callback objects that are handed this
 * activity, and sendHandlerMessage forwards messages to the static mainHandler.
 */
package cn.sydazo.columbus.user.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.pull.UmengPushService;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.Md5Util;
import cn.sydazo.columbus.common.utils.CountdownTask;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.ui.AdvertiseDetailActivity;

import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {

	private static String pageIndexKey = "pageIndex";
	private EditText passwordInput; // 密码
	private ImageView agreementCheckbox;
	private EditText smsInput;
	private Button registerButton;

	private TextView agreementText;
	private ApiRequester requestClient = null;
	/**
	 * Starts true, so the agreement counts as accepted until the user taps it. Each tap on
	 * ll_agreement flips it and swaps the checkbox image.
	 */
	private boolean agreed = true; // 是否同意用户协议
	RelativeLayout backButton;
	EditText phoneInput;

	private EditText qqInput; // 输入QQ
	private EditText referralInput; // 输入推荐人
	private LinearLayout agreementLayout; // 阅读协议
	TextView smsCodeText; // 发送验证码
	CountdownTask smsCountdownTimer = null; // 定义一个验证码的计时器
	private ImageView showPasswordButton;

	static int maxRetries = 5;
	Handler handler = new RegisteredActivityHandler(this);
	public static Handler mainHandler = null;

	@Override
	protected void onCreate(Bundle bundle) {
		// The layout and the IME wrapper are applied before super.onCreate. initViews finds every
		// view by id, so it relies on this layout being set first.
		setContentView(R.layout.registered_user_layout);

		AutoHideIMEWrapper.wrap(this);
		super.onCreate(bundle);
		AppActivityManager.instance().onCreate(this);

	}

	@Override
	protected void initViews() {
		phoneInput = (EditText) findViewById(R.id.user_phone);
		smsInput = (EditText) findViewById(R.id.user_sms);
		passwordInput = (EditText) findViewById(R.id.user_pwd);
		qqInput = (EditText) findViewById(R.id.user_qq);
		referralInput = (EditText) findViewById(R.id.user_tuijian);
		agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
		agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
		smsCodeText = (TextView) findViewById(R.id.sms_code);

		agreementText = (TextView) findViewById(R.id.agreement_txt);
		registerButton = (Button) findViewById(R.id.registered);
    	backButton = (RelativeLayout) findViewById( R.id.back_but );
		showPasswordButton = (ImageView) findViewById(R.id.iv_xsmm);
		// Tag true means the password is masked and the next tap reveals it. onViewClick unboxes
		// this tag, so it must be set before any click arrives.
		showPasswordButton.setTag(true);
	}

	@Override
	protected void initData() {
    	requestClient = ApiRequester.newInstance( this );
    	// 60 is passed as the countdown length. A new code is requested only while this task
    	// reports finished, so taps during a running countdown do nothing.
    	smsCountdownTimer = new CountdownTask(smsCodeText,60,true);		
	}

	@Override
	protected void initListeners() {
		smsCodeText.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_xsmm:
			// The toggle either reveals plain text and sets the tag to false, or masks the text
			// again and sets it back to true. After each swap CommonUtils.setSelectPosition is
			// applied to the field.
			if ((Boolean) showPasswordButton.getTag()) {
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				showPasswordButton.setTag(false);
				showPasswordButton.setBackgroundResource(R.drawable.xsmm_white);
				CommonUtils.setSelectPosition(passwordInput);
			} else {
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showPasswordButton.setTag(true);
				showPasswordButton.setBackgroundResource(R.drawable.ycmm_white);
				CommonUtils.setSelectPosition(passwordInput);
			}
			break;
		case R.id.registered: // 注册
			if (validateForm()) {
				JSONObject params = new JSONObject();
				try {
					// Only the result of Md5Util.md5 goes into the request; the typed password is
					// never placed in the JSON.
					params.put("password", Md5Util.md5(passwordInput.getText()
							.toString()));
					params.put("mobile", phoneInput.getText().toString());
					params.put("authcode", smsInput.getText().toString());
					params.put("usertype", "c");
					// QQ and referral code are optional. Each is sent trimmed and only when it is
					// non-blank, so a field holding only spaces sends neither key.
					if (!qqInput.getText().toString().trim().equals("")) {
						params.put("qq", qqInput.getText().toString().trim());
					}
					if (!referralInput.getText().toString().trim().equals("")) {
						params.put("icode", referralInput.getText().toString()
								.trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogHelper.showProgressDialog(RegisteredActivity.this,
						"正在注册，请稍后...");
				// 提交用户注册信息
				requestClient.RequestNetwork(
						"/api/v1/user/registry", params,
						new RegisterSuccessCallback(this));
			}
			break;
		case R.id.ll_agreement:// 是否同意协议
			agreed = !agreed;
			if (agreed) {
				agreementCheckbox.setBackgroundResource(R.drawable.zhuce_272x);
			} else {
				agreementCheckbox.setBackgroundResource(R.drawable.zhuce_262x);
			}
			break;
		case R.id.agreement_txt:
			Intent intent = new Intent(this, AdvertiseDetailActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra( "url", "http://static.example/agreement.html" );
			startActivity(intent);
			break;
		case R.id.sms_code: // 短信验证码
			// An invalid number shows its error from checkPhoneNumber. A valid number during a
			// running countdown is ignored silently, with no dialog.
			if (checkPhoneNumber()) {
				if (smsCountdownTimer.finished) {
					DialogHelper.showProgressDialog(RegisteredActivity.this,
							"正在获取验证码，请稍后...");
					requestClient
							.RequestNetwork(
									"/api/v1/user/exist/" + phoneInput.getText().toString().replace(" ", ""),
									new RegisterPhoneCallback(this));
				}
			}
			break;
		case R.id.back_but:
			finish();
			break;
		default:
			break;
		}

	}

	public void getCodeNum(){
		requestClient.RequestNetwork("/api/v1/common/authcode/"
				+ phoneInput.getText().toString().replace(" ", ""), new SendCodeCallback(this));
		
	}
	
	public boolean checkPhoneNumber() {
		boolean flag = false;
		if (phoneInput.getText().toString() == null||phoneInput.getText().toString().equals("")) {
			ExceptionTips.handlerException(this, "请输入手机号",phoneInput);
			return flag;
		}
		
		// The pattern needs exactly 11 digits starting with 1, checked after spaces are stripped.
		// "138 0000 0000" passes; "1380000000", with 10 digits, fails.
		if (!Pattern.compile("^[1][0-9]{10}$").matcher(phoneInput.getText().toString().replace(" ", ""))
				.matches()) {
			ExceptionTips.handlerException(this, "请输入正确的手机号", phoneInput);
			return flag;
		}
		flag = true;
		return flag;
	}

	// 注册的表单校验
	private boolean validateForm() {
		boolean flag = false;
		if ((phoneInput == null) || (passwordInput == null)
				|| (smsInput == null) || (agreementCheckbox == null)) {
			ExceptionTips.handlerException(this, "系统异常，请稍后再试", phoneInput);
			return flag;
		}

		String phoneNumber = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		String smsCode = smsInput.getText().toString();

		// Checks run in order and only the first failure is reported, always anchored to
		// phoneInput. Unlike checkPhoneNumber, the number is matched without removing spaces, so
		// "138 0000 0000" fails here.
		if (phoneNumber.equals("")) {
			ExceptionTips.handlerException(this, "请输入手机号", phoneInput);
		} else if (!Pattern.compile("^[1][0-9]{10}$").matcher(phoneNumber)
				.matches()) {
			ExceptionTips.handlerException(this, "请输入正确的手机号", phoneInput);
		} else if (password.equals("")) {
			ExceptionTips.handlerException(this, "请输入密码", phoneInput);
		} else if (password.length() < 6 || password.length() > 20) {
			ExceptionTips.handlerException(this, "密码长度为6-20，请重新输入",
					phoneInput);
		} else if (smsCode.equals("")) {
			ExceptionTips.handlerException(this, "请输入短信验证码", phoneInput);
		} else if (smsCode.trim().length() < 6) {
			ExceptionTips.handlerException(this, "请输入正确的验证码", phoneInput);
		} else if (!agreed) {
			ExceptionTips.handlerException(this, "注册请同意用户协议", phoneInput);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.instance().onDestroy(this);
	}

	// 从服务器获取用户信息
	public void loadUserInfo(String token) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", token);
		// The path uses the trimmed phone field, and the token travels as a request header.
		requestClient.RequestNetworkGet("/api/v1/user/"
				+ phoneInput.getText().toString().trim(), headers,
				new RegisterUserInfoCallback( this ) );
	}

	/**
	 * Enables the push agent and points it at UmengPushService. It then posts the stored device
	 * token and numeric user key, with the stored user token as a header.
	 */
	final void registerDevice () {
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(UmengPushService.class);
		String deviceToken = UserPrefs.getDeviceToken();
		String user_KEY = UserPrefs.getUSER_KEY();
		JSONObject params = new JSONObject();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());

		try {
			// If the stored user key is not numeric, parseInt throws before dtoken and dtype are
			// added. The exception is printed and the request still goes out with an empty JSON
			// object.
			params.put("uid", Integer.parseInt(user_KEY));
			params.put("dtoken", deviceToken);
			params.put("dtype", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("传递的参数值",params.toString());
		requestClient.RequestNetwork(
				"/api/v1/common/device/registry", params,
				headers, new IgnoreResponseCallback(this));

	}
	
	/**
	 * mainHandler is static and may be null; messages are dropped until it is assigned.
	 */
	void sendHandlerMessage(int what) {  
        if (mainHandler != null) {  
            mainHandler.sendEmptyMessage(what);  
        }  
    }

}

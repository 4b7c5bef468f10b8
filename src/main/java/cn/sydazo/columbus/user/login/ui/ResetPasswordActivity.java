/*
 * Resets a forgotten password by phone number: the user requests an SMS code, then submits the
 * number, the code and a new password. A code request checks the number locally and, when no
 * countdown is running, asks the server whether the number exists via ResetPasswordCheckCallback.
 * requestSmsCode is the call that asks for the code itself. The confirm button validates the form,
 * hashes the new password with Md5Util and posts it to the password endpoint through
 * ResetPasswordCallback.
 */
package cn.sydazo.columbus.user.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.common.tools.Md5Util;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.CountdownTask;
import cn.sydazo.columbus.common.utils.DialogHelper;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 重置密码
 * 
 */
public class ResetPasswordActivity extends BaseActivity {
	private EditText phoneInput;
	private EditText smsInput;
	private EditText passwordInput;
	private static final int requestCode = 111;

	RelativeLayout backButton;

	TextView smsCodeText;
	private Button confirmButton;

	CountdownTask smsCountdownTimer = null;
	Handler handler = new ResetPasswordHandler( this );

	private ApiRequester requestClient;
	private ImageView showPasswordButton;

	@Override
	protected void onCreate(Bundle bundle) {
		// The layout is set before super.onCreate because initViews looks every view up by id.
		setContentView(R.layout.reset_pwd_layout);
		AutoHideIMEWrapper.wrap(this);
		super.onCreate(bundle);
		AppActivityManager.instance().onCreate(this);
	}

	@Override
	protected void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back_but);
		phoneInput = (EditText) findViewById(R.id.user_phone);
		smsInput = (EditText) findViewById(R.id.user_sms);
		passwordInput = (EditText) findViewById(R.id.user_pwd);
		smsCodeText = (TextView) findViewById(R.id.sms_code);
		confirmButton = (Button) findViewById(R.id.confirm);
		showPasswordButton = (ImageView) findViewById(R.id.iv_xsmm);
		// Tag true means the password is masked and the next tap reveals it. The tag is unboxed on
		// click, so it must be set here first.
		showPasswordButton.setTag(true);
	}

	@Override
	protected void initData() {
		requestClient = ApiRequester.newInstance(this);
		smsCountdownTimer = new CountdownTask(smsCodeText,
				60, true);
	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		smsCodeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.sms_code: // 短信验证码
			if (checkPhoneNumber()) {
				// The progress dialog and the existence check happen only when the number is valid
				// and the countdown task reports finished.
				if (smsCountdownTimer.finished) {
					DialogHelper.showProgressDialog(
							ResetPasswordActivity.this, "正在获取验证码,请稍后...");
					requestClient.RequestNetwork(
							"/api/v1/user/exist/"+ phoneInput.getText().toString().replace(" ", ""),
							new ResetPasswordCheckCallback(this));
				}
			}
			break;
		case R.id.back_but:
			finish();
			break;
		case R.id.iv_xsmm:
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
		case R.id.confirm:
			// 取回密码
			if (validateForm()) {
				JSONObject params = new JSONObject();
				try {
					// Only the md5 of the new password is sent. A JSONException is printed and the
					// request still goes out.
					params.put(
							"password",
							Md5Util.md5(passwordInput.getText()
									.toString()));
					params.put("mobile", phoneInput
							.getText().toString());
					params.put("authcode", smsInput.getText()
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike the code request, no progress dialog is shown before this call.
				requestClient.RequestNetwork(
						"/api/v1/user/passwd", params,
						new ResetPasswordCallback(this));
			}
			break;
		default:
			break;
		}

	}

	public boolean checkPhoneNumber() {
		boolean flag = false;
		if (phoneInput.getText().toString() == null
				|| phoneInput.getText().toString().equals("")) {
			// Errors here are given backButton, not the phone field, as their view argument. A
			// valid number is 11 digits starting with 1 once spaces are removed.
			ExceptionTips.handlerException(this, "请输入手机号", backButton);
		} else if (!Pattern
				.compile("^[1][0-9]{10}$")
				.matcher(
						phoneInput.getText().toString().replace(" ", ""))
				.matches()) {
			ExceptionTips.handlerException(this, "请输入正确的手机号", backButton);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.instance().onDestroy( this );
	}

	final void requestSmsCode() {
		// Spaces are removed from the number before it is appended to the authcode path.
		requestClient.RequestNetwork("/api/v1/common/authcode/"
				+ phoneInput.getText().toString().replace(" ", ""), new ResetCodeCallback(this));
	}

	// 表单验证
	private boolean validateForm() {
		boolean flag = false;
		if ((phoneInput == null) || (passwordInput == null)
				|| (smsInput == null)) {
			ExceptionTips.handlerException(this, "系统异常，请稍后再试", backButton);
			return flag;
		}
		String phoneNumber = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		String smsCode = smsInput.getText().toString();

		// The first failing check wins, in this order: empty number, malformed number (spaces not
		// stripped), empty password, length outside 6 to 20, empty code, code under 6 characters
		// after trimming.
		if (phoneNumber.equals("")) {
			ExceptionTips.handlerException(this, "请输入手机号", backButton);
		} else if (!Pattern.compile("^[1][0-9]{10}$")
				.matcher(phoneNumber).matches()) {
			ExceptionTips.handlerException(this, "请输入正确的手机号",
					backButton);
		} else if (password.equals("")) {
			ExceptionTips.handlerException(this, "请输入密码", backButton);
		} else if (password.length() < 6 || password.length() > 20) {
			// A length failure shows both a toast from R.string.input_pwd_ok and the ExceptionTips
			// message.
			ToastUtils.TextToast(this, R.string.input_pwd_ok, ToastUtils.DURATION_SHORT);
			ExceptionTips.handlerException(this, "密码为6-20位，请重新输入",
					backButton);
		} else if (smsCode.equals("")) {
			ExceptionTips.handlerException(this, "请输入短信验证码", backButton);
		} else if (smsCode.trim().length() < 6) {
			ExceptionTips.handlerException(this, "请输入正确的验证码", backButton);
		} else {
			flag = true;
		}
		return flag;
	}

}

/*
 * Edits the user's QQ number in the same way: the field is prefilled from UserPrefs with the
 * cursor at the end, and empty input is rejected. A PUT to "/api/v1/user" sends a JSON body with
 * uid and qq, carries the token header and is answered through QqUpdateCallback. A progress dialog
 * is shown before the request is sent.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailQQActivity extends BaseActivity {

	private TextView submitButton;
	private RelativeLayout backButton;
	private ApiRequester requestClient;
	EditText qqInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_details_qq_layout);
		AutoHideIMEWrapper.wrap(this);
		super.onCreate(savedInstanceState);
		// Created after super.onCreate; it is needed only once submitQq runs.
		requestClient = ApiRequester.newInstance(this);
	}

	@Override
	protected void initViews() {
		submitButton = (TextView) findViewById(R.id.qq_submit);
		qqInput = (EditText) findViewById(R.id.person_qq);
		backButton = (RelativeLayout) findViewById(R.id.back_but);
	}

	@Override
	protected void initData() {
		UserPrefs.newInstance(this);
		qqInput.setText(UserPrefs.getUSER_QQ());
		// Places the cursor after the prefilled QQ text.
		qqInput.setSelection(UserPrefs.getUSER_QQ().length());
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.qq_submit:
			// Only an empty field is blocked; no digit or length check is applied to the QQ value.
			if(qqInput.getText().toString().isEmpty()) {
				ToastUtils.TextToast(UserDetailQQActivity.this, "请输入QQ号", 200);
				break;
			}
			submitQq();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key only sets the slide-out transition here; super.onKeyDown handles the
			// key itself.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitQq() {
		DialogHelper.showProgressDialog(UserDetailQQActivity.this,
				"信息提交中...");
		Map<String, String> headerList = new HashMap<String, String>();
		headerList.put("Content-Type", "application/json");
		headerList.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject editQq = new JSONObject();
		try {
			// A non-numeric stored user key makes parseInt throw NumberFormatException, which
			// escapes the JSONException catch.
			editQq.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			editQq.put("qq", qqInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same endpoint and headers as the name screen; only the "qq" field differs in the body.
		requestClient.RequestNetworkPut("/api/v1/user", editQq,
				headerList, new QqUpdateCallback(UserDetailQQActivity.this));
	}
}

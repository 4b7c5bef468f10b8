/*
 * Edits the user's real name: the field is prefilled from UserPrefs with the cursor at the end,
 * empty input is rejected, and a PUT to "/api/v1/user" sends a JSON body with uid and name. The
 * request carries the token header and is answered through UserNameCallback. The progress dialog
 * is shown before the request goes out.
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

public class UserDetailNameActivity extends BaseActivity {

	private TextView submitButton;
	private RelativeLayout backButton;
	private ApiRequester requestClient;
	EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_details_name_layout);
		AutoHideIMEWrapper.wrap(this);
		super.onCreate(savedInstanceState);
		// The client is created after super.onCreate and is first used when the user submits.
		requestClient = ApiRequester.newInstance(this);
	}

	@Override
	protected void initViews() {
		submitButton = (TextView) findViewById(R.id.name_submit);
		nameInput = (EditText) findViewById(R.id.person_name);
		backButton = (RelativeLayout) findViewById(R.id.back_but);
	}

	@Override
	protected void initData() {
		UserPrefs.newInstance(this);
		nameInput.setText(UserPrefs.getUSER_REAL_NAME());
		// Puts the cursor after the prefilled name, e.g. a three-character name leaves it at index
		// 3.
		nameInput.setSelection(UserPrefs.getUSER_REAL_NAME().length());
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
		case R.id.name_submit:
			// Only a zero-length string is rejected; whitespace-only input still submits.
			if(nameInput.getText().toString().isEmpty()) {
				ToastUtils.TextToast(UserDetailNameActivity.this, "请输入姓名", 200);
				break;
			}
			submitName();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitName() {
		DialogHelper.showProgressDialog(UserDetailNameActivity.this,
				"信息提交中...");
		Map<String, String> headerList = new HashMap<String, String>();
		headerList.put("Content-Type", "application/json");
		headerList.put("token", UserPrefs.getUSER_TOKEN());
		JSONObject editName = new JSONObject();
		try {
			// The stored user key must parse as an integer. A non-numeric key throws
			// NumberFormatException, which the JSONException handler below does not catch.
			editName.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
			editName.put("name", nameInput.getText().toString());
		} catch (JSONException e) {
			// A JSON error is only logged, and the request below still goes out with whatever
			// fields were set.
			e.printStackTrace();
		}
		requestClient.RequestNetworkPut("/api/v1/user", editName,
				headerList, new UserNameCallback(UserDetailNameActivity.this));
	}
}

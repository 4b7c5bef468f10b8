/*
 * Collects free-text feedback and, when it is non-empty, posts it as JSON with the user's uid and
 * a token header to the feedback endpoint. The reply goes to FeedBackCallback. Leaving by the back
 * control or the back key finishes the activity with the same slide-out animation.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.autohideime.AutoHideIMEWrapper;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivty extends BaseActivity {

	private RelativeLayout feed_back_submit, back_but;
	private EditText feed_back_content;
	private ApiRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feed_back_layout);
		AutoHideIMEWrapper.wrap(this);
		super.onCreate(savedInstanceState);
		requester = ApiRequester.newInstance(this);
	}

	@Override
	protected void initViews() {
		feed_back_submit = (RelativeLayout) findViewById(R.id.feed_back_submit);
		back_but = (RelativeLayout) findViewById(R.id.back_but);
		feed_back_content = (EditText) findViewById(R.id.feed_back_content);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		feed_back_submit.setOnClickListener(this);
		back_but.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.feed_back_submit:
			String content = feed_back_content.getText().toString();
			// Empty input only shows a toast; no request is built.
			if(StringUtils.isEmpty(content)){
				ToastUtils.TextToast(this, "请输入您要反馈的内容。", 200);
			}else{
				// Runs before the static UserPrefs getters below are read.
				UserPrefs.newInstance(this);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				headers.put("token", UserPrefs.getUSER_TOKEN());
				JSONObject json = new JSONObject();
				try {
					json.put("content", feed_back_content.getText().toString());
					// The stored user key is sent as an integer uid. A JSONException here is only
					// logged, and the request still goes out with whatever fields were already
					// put.
					json.put("uid", Integer.parseInt(UserPrefs.getUSER_KEY()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requester.RequestNetwork("/api/v1/common/feedback", json, headers, new FeedBackCallback(this));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes and animates here, and the event is still handed to the base
		// handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}

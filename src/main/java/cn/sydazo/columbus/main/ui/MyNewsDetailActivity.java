/*
 * Shows one message passed in the intent extras (title, content and time), and when the user
 * leaves by the back button or the back key it returns RESULT_OK with the item's position.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;

public class MyNewsDetailActivity extends BaseActivity {
	private TextView tv_title, tv_content, tv_atime;
	private RelativeLayout back;
	private String content, atime, title;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because initViews looks up views in it, so it
		// must be in place before that lookup runs.
		setContentView(R.layout.mynews_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_atime = (TextView) findViewById(R.id.tv_atime);
		back = (RelativeLayout) findViewById(R.id.iv_goBack);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position");
		title = bundle.getString("title");
		atime = bundle.getString("atime");
		content = bundle.getString("content");

		tv_title.setText(title);
		// Two ideographic spaces indent the first line of the content.
		tv_content.setText("\u3000\u3000" + content);

		// Only a value of 19 or more characters is shown, cut to its first 19, the length of
		// yyyy-MM-dd HH:mm:ss. A 21-character value with fractional seconds loses its last two
		// characters. A shorter or null value leaves the view unchanged.
		if (atime != null && atime.length() > 18) {
			
			tv_atime.setText(atime.substring(0, 19));
		}
	}

	@Override
	protected void initListeners() {
		back.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goBack:
			Intent data = new Intent();
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
		// Returns false for every key, so no key reaches the superclass handler.
		return false;
	}
}

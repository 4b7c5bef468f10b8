/*
 * Offers three actions: a back button closes the screen, an authentication button opens
 * UserIDActivity, and a service button opens the phone dialer with a fixed number filled in. Every
 * click is handled in onViewClick, which switches on the view id.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;

public class UserRealNameActivity extends BaseActivity{
	private RelativeLayout backLayout;
	private Button authButton;
	private Button mobileButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_real_name);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout)findViewById(R.id.back_but);
		authButton = (Button)findViewById(R.id.btn_rz);
		mobileButton = (Button) findViewById(R.id.bt_mobile);
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		authButton.setOnClickListener(this);
		mobileButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch(v.getId()){
		case R.id.back_but:
			finish();
			break;
		case R.id.btn_rz:
			goRZ();
			break;
			case R.id.bt_mobile:
				callService();
				break;
		}

	}
	private void callService() {
		// ACTION_DIAL only fills in the dialer and leaves the call to the user, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + "400-555-0100"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	public void goRZ(){
		startActivity(new Intent(this,UserIDActivity.class));
		// Finishing here means pressing back in UserIDActivity does not return to this screen.
		finish();
	}

}

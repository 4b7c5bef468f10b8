/*
 * Shows the user's stored identity details (ID card number, real name, reserved mobile and bank
 * number), all read from UserPrefs. Stamps are requested from the server each time the screen
 * resumes. Tapping the signature image or the signed text opens WritePadActivity to sign again.
 * The back button closes the screen.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.tools.handwriting.WritePadActivity;
import cn.sydazo.columbus.main.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UserRealInfoActivity extends BaseActivity{
	private RelativeLayout backLayout;
	ImageView signImage;
	private TextView idText;
	private TextView nameText;
	private TextView signedText;
	private ApiRequester netClient;
	private TextView bankNumText;
	private TextView mobileText;
	AsyncImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_real_info);
		// The layout is set before calling super.onCreate, so any view lookup made during the base
		// class's onCreate finds these views.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout)findViewById(R.id.back_but);
		signedText = (TextView)findViewById(R.id.tv_signed);
		idText = (TextView)findViewById(R.id.tv_id);
		nameText = (TextView)findViewById(R.id.tv_name);
		signImage = (ImageView)findViewById(R.id.iv_sign);
		bankNumText = (TextView)findViewById(R.id.tv_bankNum);
		mobileText = (TextView)findViewById(R.id.tv_mobile);
		
	}

	@Override
	protected void initData() {
		// UserPrefs is set up with this context before its static getters below are read.
		UserPrefs.newInstance(this);
		// loadStamps uses netClient, so it must be assigned before onResume runs.
		netClient = ApiRequester.newInstance(this);
		imageLoader = new AsyncImageLoader(this);
		
		String idcard =  UserPrefs.getIDCARDNUM();
		
		idText.setText(idcard);

		String name = UserPrefs.getReal_Name();

		nameText.setText(name);
		
		mobileText.setText(UserPrefs.getRESERVEMOBILE());
		bankNumText.setText(UserPrefs.getBANK_NUM());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request is repeated on every resume, so coming back from WritePadActivity fetches
		// the stamps again.
		this.loadStamps();
	}
	
	
	/**
	 * Sends a GET for the stamps with a JSON content type and the stored user token as a header,
	 * and StampCallback receives the reply.
	 */
	private void loadStamps() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
  
  		netClient.RequestNetworkGet("/api/v1/contract/stamps",headers, new StampCallback(this));
  }

	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		signedText.setOnClickListener(this);
		signImage.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch(v.getId()){
		case R.id.back_but:
			finish();
			break;
		// Both the image and the text fall through to the same call, so either one reopens the
		// signing pad.
		case R.id.iv_sign:
		case R.id.tv_signed:
			resetSigner();
			break;
		}

	}
	
	public void resetSigner(){
		Intent intent = new Intent(this,WritePadActivity.class);
		startActivity(intent);
	}
}

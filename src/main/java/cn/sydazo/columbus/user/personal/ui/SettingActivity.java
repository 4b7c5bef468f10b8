/*
 * Settings screen with rows for update check, feedback, about page, user agreement and logout.
 * checkUpdate asks the server through VersionCheckCallback, and pd is built in initData with
 * SettingDialogClickListener. startDownload sets isstartdown, shows a progress dialog out of 100
 * and runs ApkDownloader with ApkDownloadCallback, and installApk hands a file to the package
 * installer. Logout stores login status "1", resets UserInfoActivity.resumeCount, sends a logout
 * GET with the user's token and posts message 0 to SettingHandler. The activity registers with
 * AppActivityManager in onCreate and unregisters in onDestroy.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.AppActivityManager;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.view.CustomizeDialogWin;
import cn.sydazo.columbus.db.NewsDBManager;
import cn.sydazo.columbus.download.ApkDownloader;
import cn.sydazo.columbus.main.ui.AgreementActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
	private RelativeLayout app_version;//app版本
	private RelativeLayout feed_back;//意见反馈
	private RelativeLayout about_app;//关于app
	private TextView vserion_val;//版本号
	private Button exit_login;//注销
	private RelativeLayout rl_agreement;//用户协议
	private ApiRequester requestClient;

	/**
	 * Value written to the login status on logout.
	 */
	private static final String LOGIN_STATUS_OFF = "1";
	NewsDBManager ndm;
	Dialog pd;
	/**
	 * Download address; startDownload reads its length, so it must be set before that call.
	 */
	String url=null;
	/**
	 * Set once a download starts; after that, update taps only reshow the progress dialog.
	 */
	boolean isstartdown=false;
	RelativeLayout back_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_layout);
		super.onCreate(savedInstanceState);
		AppActivityManager.instance().onCreate(this);
		requestClient = ApiRequester.newInstance(this);
		ndm = new NewsDBManager(this);

	}

	@Override
	protected void onDestroy() {
		AppActivityManager.instance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {

		app_version = (RelativeLayout)findViewById(R.id.app_version);
		feed_back = (RelativeLayout)findViewById(R.id.feed_back);
		about_app = (RelativeLayout)findViewById(R.id.about_app);
		vserion_val = (TextView) findViewById(R.id.vserion_val);
		exit_login = (Button)findViewById(R.id.exit_login);    //注销按钮
		rl_agreement = (RelativeLayout)findViewById(R.id.rl_agreement);
		back_but = (RelativeLayout)findViewById(R.id.back_but);
	}

	@Override
	protected void initData() {
		// On NameNotFoundException pinfo stays null and the version text is left as the layout has
		// it.
		PackageInfo pinfo = null;
		try {
			pinfo  = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (pinfo != null) {
			vserion_val.setText(String.valueOf("当前版本" + pinfo.versionName));//显示当前版本信息
		}

		/**
		 * 下载对话框*/
		CustomizeDialogWin.Builder b = new CustomizeDialogWin.Builder(this);
		b.setYesListener(new SettingDialogClickListener(this));
		// pd is built on each initData call, with SettingDialogClickListener as its confirm
		// listener.
		pd=b.create();
	}
	ProgressDialog desFRDialog;//下载进度

	/**
	 * 显示软件下载进度的对话框*/
	private void showDesFRDialo(){
		desFRDialog = new ProgressDialog(this);
		desFRDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条的风格，HORIZONTAL一条直线显示
		// Touching outside does not close the progress dialog.
		desFRDialog.setCanceledOnTouchOutside(false);
		desFRDialog.setIndeterminate(false);//为true时，直接转圆圈
		desFRDialog.setTitle("正在下载新版本");
		desFRDialog.setMessage("请稍候...");
		desFRDialog.setMax(100); // 设置最大进度
		desFRDialog.setProgress(0);//设置初始进度
		desFRDialog.show();
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new SettingHandler(this);

	@Override
	protected void initListeners() {
		app_version.setOnClickListener(this);
		feed_back.setOnClickListener(this);
		about_app.setOnClickListener(this);
		exit_login.setOnClickListener(this);
		back_but.setOnClickListener(this);
		rl_agreement.setOnClickListener(this);
		
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			SettingActivity.this.overridePendingTransition(
					R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.app_version://更新
			checkUpdate();
			break;
		case R.id.feed_back:
			Intent intent = new Intent(SettingActivity.this,
					FeedBackActivty.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.about_app:
			Intent i = new Intent(SettingActivity.this,SettingAboutusActivity.class);
			startActivity(i);
			SettingActivity.this.overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.rl_agreement:
			Intent j = new Intent(SettingActivity.this,AgreementActivity.class);
			startActivity(j);
			SettingActivity.this.overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.exit_login:
			// newInstance is called first, then the static setters and getters.
			UserPrefs.newInstance(this);
			UserPrefs.setUSER_LOGIN_STATUS(LOGIN_STATUS_OFF);
			UserInfoActivity.resumeCount = 0;

			Map<String, String> headMap = new HashMap<String, String>();
			headMap.put("Content-Type", "application/json");
			headMap.put("token", UserPrefs.getUSER_TOKEN());
			// The user key goes in the path and the token in a header; LogoutCallback handles the
			// reply.
			requestClient.RequestNetworkGet("/api/v1/user/logout/" + UserPrefs.getUSER_KEY(), headMap, new LogoutCallback(this));
			// Posted right after the request is queued, without waiting for LogoutCallback.
			handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}

	}

	private void checkUpdate(){
		// A running download only reshows its dialog and a toast; no second version request is
		// sent.
		if(isstartdown){
			//如果已经开始下载
			if(desFRDialog!=null){
				desFRDialog.show();
			}
			Toast.makeText(this, "正在下载中...", Toast.LENGTH_SHORT).show();
		}else{
			//如果还未开始下载
			String aurl = "/api/v1/common/version";
			requestClient.RequestNetwork(aurl, new VersionCheckCallback(this));
		}
	}
	
	
	
	private void noOp(){
		
	}
	
	final void startDownload(){
		// Addresses shorter than 5 characters are rejected with a toast, and isstartdown stays
		// false.
		if(url.length()<5){
			Toast.makeText(this, "无效链接地址,请重新操作", Toast.LENGTH_SHORT).show();
			return ;
		}
		isstartdown=true;
		showDesFRDialo();//显示进度条
		ApkDownloader apk=new ApkDownloader(url,new ApkDownloadCallback(this));
		apk.start();
	}
	
	/**
	 * 安装新版本*/
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Uri.fromFile gives a file URI, paired with the APK MIME type so that the package
		// installer opens it.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the slide-out animation, and super.onKeyDown still
		// receives the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SettingActivity.this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}

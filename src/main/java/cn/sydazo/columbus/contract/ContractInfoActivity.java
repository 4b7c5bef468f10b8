/*
 * Shows one contract as a page in a WebView with a single action button. On every resume it
 * fetches the contract details, and ContractDetailCallback writes pdfUrl and contractStatus into
 * this activity before posting to ContractInfoHandler. The handler then loads the page and labels
 * or hides the button. A click opens ContractSignerActivity unless the status is 2; in that case
 * the download endpoint is requested. downloadPdf is reached through the handler's message 123
 * with a url, and it starts FileDownloader with a progress dialog.
 */
package cn.sydazo.columbus.contract;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.download.FileDownloader;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.common.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class ContractInfoActivity extends BaseActivity {
	RelativeLayout backLayout;
	WebView webView;
	Button operButton;
	
	private ApiRequester httpClient;
	private int contractId = 1;
	private String title = null;
	ProgressDialog progressDialog;
	/**
	 * Written by ContractDetailCallback and read by ContractInfoHandler; empty until the first
	 * detail reply arrives.
	 */
	String pdfUrl = "";
	/**
	 * Stays 0 until the detail reply arrives, so a click before then takes the non-2 branch and
	 * opens the signer screen.
	 */
	int contractStatus = 0;

	private final int MSG_OPEN_PDF = 123;
	/**
	 * Package-visible because ContractDetailCallback posts to it from the reply.
	 */
	Handler handler = new ContractInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contract_info);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_but);
		webView = (WebView) findViewById(R.id.web);
		operButton = (Button) findViewById(R.id.bt_oper);
	}

	@Override
	protected void initData() {
		httpClient = ApiRequester.newInstance(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when "cid" is absent, which replaces the default of 1; the
		// extras bundle itself must be present.
		contractId = bundle.getInt("cid");
		title = bundle.getString("title");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than initData reloads the status after returning from the
		// signer screen, so the button can change from sign to download.
		loadDetail(contractId);
	}

	private void loadDetail(int cid) {
		DialogHelper.showProgressDialog(this, "获取合同详情中...");
		/*
		 * "/api/v1/contracts/{id}/view"
		 */
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		
		// For example, contract 42 gives "/api/v1/contracts/42/view".
		String postpath = "/api/v1/contracts/" + cid + "/view";
		httpClient.RequestNetworkGet(postpath, headers, new ContractDetailCallback(this));
	}
	
	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		operButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.bt_oper:
			onOperButtonClick();
			break;
		}
	}
	
	private void onOperButtonClick() {
		// Status 2 means the contract can be downloaded; any other value, including 0 before
		// details load, leads to signing.
		if (contractStatus != 2) {
			Intent intent = new Intent(this, ContractSignerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("cid", this.contractId);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		else {
			//download
			downloadContract();
		}
	}
	
	private void downloadContract() {
		/*
		 * /api/v1/contracts/{id}/download
		 */
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", UserPrefs.getUSER_TOKEN());
		
		String postpath = "/api/v1/contracts/" + this.contractId + "/download";
		// The reply goes to ContractInfoCallback; the file download itself starts only when
		// downloadPdf is called with a url.
		httpClient.RequestNetworkGet(postpath, headers, new ContractInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Show download progress dialog */
	@SuppressWarnings("deprecation")
	private void showDownloadDialog() {
		// A new dialog is built on each call; max 100 with progress 0 means updates are expected
		// as percentages.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("正在下载合同文件");
		progressDialog.setMessage("请稍候...");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.show();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
            	finish();
            	overridePendingTransition(R.anim.slide_left_in,
            	R.anim.slide_right_out);
            }
            return super.onKeyDown(keyCode, event);
    }
    
    /*
     * Start download pdf
     */
    void downloadPdf(String url) {
		// A null url throws here; urls shorter than 5 characters, such as an empty string, only
		// show a toast and start nothing.
		if(url.length() < 5) {
  		  Toast.makeText(ContractInfoActivity.this, "无效链接地址,请重新操作", Toast.LENGTH_SHORT).show();
  		  return;
  		}
		
		showDownloadDialog();
		// The saved file is named after the title from the starting intent, so a null title yields
		// "null.pdf".
		FileDownloader downloader = new FileDownloader(url, new ContractDownloadListener(this), this.title + ".pdf");
		downloader.start();
    }
}

/*
 * Shows a ship's contract in a WebView and lets the user go on to signing it. initData reads the
 * ship id and certificate flag from the launching intent, attaches AgreementWebViewClient, and
 * sends a GET for that ship's contract, whose response goes to AgreementResponseHandler. The Next
 * button passes the same two values, unchanged, on to SignAgreementActivity.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.BaseActivity;
import cn.sydazo.columbus.common.network.ApiRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示合同的界面
 * 
 */
public class AgreementActivity extends BaseActivity {

  private RelativeLayout backLayout;// 返回键
  private ImageView nextButton;// 下一步
  WebView webView;// 显示合同信息
  /**
   * Both values come from the launching intent under "sid" and "certVerified" and stay null if the
   * caller left them out; a null shipId is joined into the contract path as the text "null".
   */
  private String shipId, certVerified;// 船ID,证书是否已认证
  private ApiRequester networkClient = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_agreement_layout);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    webView = (WebView) findViewById(R.id.wv_web);
    backLayout = (RelativeLayout) findViewById(R.id.deails_ship_back);
    nextButton = (ImageView) findViewById(R.id.bt_next);
  }

  @Override
  protected void initData() {
    shipId = getIntent().getStringExtra("sid");
    certVerified = getIntent().getStringExtra("certVerified");
    networkClient = ApiRequester.newInstance(AgreementActivity.this);
    webView.setWebViewClient(new AgreementWebViewClient(this));
    requestContract();
  }

  /**
   * 请求合同数据
   */
  private void requestContract() {
    Map<String, String> requestParams = new HashMap<String, String>();
    // This is the only entry in the map handed to the GET call.
    requestParams.put("Content-Type", "application/json");
    // The ship id becomes the last path segment, e.g. shipId "12" requests
    // /api/v1/user/contract/12.
    networkClient.RequestNetworkGet("/api/v1/user/contract/" + shipId,
        requestParams, new AgreementResponseHandler(AgreementActivity.this));
  }

  @Override
  protected void initListeners() {
    backLayout.setOnClickListener(this);
    nextButton.setOnClickListener(this);
  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
    case R.id.deails_ship_back:
      finish();
      overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
      break;
    case R.id.bt_next:
      Intent intent = new Intent(AgreementActivity.this,
          SignAgreementActivity.class);
      // The extras keep the keys they arrived under, so SignAgreementActivity reads them the same
      // way this screen did.
      intent.putExtra("certVerified", certVerified);
      intent.putExtra("sid", shipId);
      startActivity(intent);
      overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the screen with the same slide as the on-screen back button, and the event still
    // goes on to the base handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    return super.onKeyDown(keyCode, event);
  }
}

/*
 * Runs ContractInfoActivity's UI updates on the main thread, chosen by message code. 274 follows a
 * detail reply, 123 carries a url to download, and 4549 and 6569 show download success and failure
 * toasts.
 */
package cn.sydazo.columbus.contract;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ContractInfoHandler extends Handler {
  final ContractInfoActivity activity;
  
  ContractInfoHandler(ContractInfoActivity monitor) {
    this.activity = monitor;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    /*
     * display pdf
     */
    case 274:
      activity.webView.loadUrl(activity.pdfUrl);
      // Status 1 asks for signing, 2 offers the download, and any other value hides the button
      // entirely.
      if (activity.contractStatus == 1) {
    	activity.operButton.setText("确认签署");
      } else if (activity.contractStatus == 2) {
    	// download contract files
    	activity.operButton.setText("下载合同");
      }
      else {
    	activity.operButton.setVisibility(View.GONE);
      }
      break;
    case 123:
    	Bundle bundle = msg.getData();
    	// The sender must put the link under "url" in the message's data bundle; downloadPdf
    	// rejects short values.
    	String url = bundle.getString("url");
    	activity.downloadPdf(url);
    	break;
    case 4549:
    	Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
    	break;
    case 6569:
    	Toast.makeText(activity, "下载失败请重新尝试", Toast.LENGTH_SHORT).show();
    	break;
    }
  }
}

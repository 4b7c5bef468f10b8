/*
 * On a successful upload it posts message 2, so that SendMessageHandler sets result 100 and
 * finishes the screen. Errors dismiss the progress dialog and go to ExceptionTips, and network
 * failures show a long toast.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class SendImageCallback extends ResponseCallback {

    final SendMessageActivity activity;

    SendImageCallback(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        // The progress dialog stays visible until the handler processes message 2.
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

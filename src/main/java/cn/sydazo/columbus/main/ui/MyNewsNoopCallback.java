/*
 * Callback for requests whose response body is not used. Success does nothing, request errors are
 * reported through ExceptionTips, and network-check messages appear as a long toast on the message
 * center.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

class MyNewsNoopCallback extends ResponseCallback {

    final MyNewsCenterActivity activity;

    MyNewsNoopCallback( MyNewsCenterActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void handleResponse(String json_response) {

    }

    @Override
    public void handleException(int what, String errorMsg) {
        super.handleException(what, errorMsg);
        ExceptionTips.handlerException( activity, errorMsg);
    }


    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

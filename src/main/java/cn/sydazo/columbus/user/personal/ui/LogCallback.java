/*
 * Writes every outcome of the position report to the error log under the endpoint path as tag. A
 * success, a server error or a connection problem changes nothing else.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;

import cn.sydazo.columbus.common.network.ResponseCallback;

/**
 * Reply to the position report: only logged.
 */
class LogCallback extends ResponseCallback {
    final UserInfoActivity activity;

    LogCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        Log.e("/api/v1/common/position", response);
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        // The code and message are joined with no separator, so code 500 with "fail" logs
        // "500fail".
        Log.e("/api/v1/common/position", code + msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Log.e("/api/v1/common/position", msg);
    }
}

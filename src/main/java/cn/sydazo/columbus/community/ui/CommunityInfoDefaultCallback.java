/*
 * Response callback for community-info requests where a successful response needs no handling, so
 * the body is ignored. Server errors go first through the superclass and then to ExceptionTips,
 * and network failures show a long toast with the given text.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

class CommunityInfoDefaultCallback extends ResponseCallback {

    final CommunityInfoActivity activity;

    CommunityInfoDefaultCallback(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {

    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

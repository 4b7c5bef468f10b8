/*
 * Handles the result of praising the post on the detail screen. On success it marks the community
 * as praised, adds one to its count and posts message 3 so that CommunityInfoHandler updates the
 * icon and count. Error code 201 shows an already-praised toast.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;

class PraiseCallback extends ResponseCallback {

    final CommunityInfoActivity activity;

    PraiseCallback(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        activity.community.setZaned(true);
        // goodCnt is stored as a string, so for example "7" becomes "8". A value that is not a
        // number makes parseInt throw.
        int oldGoodCnt = Integer.parseInt(activity.community.getGoodCnt()) + 1;
        activity.community.setGoodCnt(String.valueOf(oldGoodCnt));
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        if (code == 201) {
            Toast.makeText(activity, "您已点赞", ToastUtils.TOAST_DURATION).show();
        }
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

/*
 * After a reply is posted, it clears the reply target and the input field, dismisses the loading
 * dialog and reloads the replies from the first page. A failure dismisses the dialog and passes
 * the message to ExceptionTips.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;

class ReplySubmitCallback extends ResponseCallback {

    final CommunityInfoActivity activity;

    ReplySubmitCallback(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        activity.replyToUid = 0;
        activity.loadingDialog2.dismiss();
        ToastUtils.TextToast(activity, "回复成功", 200);
        activity.contentEdit.setText("");
        // The list is emptied and the counter set to 1 before loadReplies runs, so the new first
        // page is not appended after old entries.
        activity.replies.clear();
        activity.pageCounter.set(1);
        activity.loadReplies();
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        activity.loadingDialog2.dismiss();
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

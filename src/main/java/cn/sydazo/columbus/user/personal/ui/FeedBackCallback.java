/*
 * Reacts to the reply of the feedback submission. Success shows a thank-you toast and closes
 * FeedBackActivty with a slide-out, a server error goes to ExceptionTips, and a connection problem
 * is shown as a long toast.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;

/**
 * The feedback is sent: thanks the user and closes the screen.
 */
class FeedBackCallback extends ResponseCallback {
    final FeedBackActivty activity;

    FeedBackCallback(FeedBackActivty activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        ToastUtils.TextToast(activity, "提交成功，感谢您的反馈", 200);
        activity.finish();
        // This runs right after finish() so that the closing screen leaves with the
        // left-in/right-out slide rather than the default transition.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void handleException(int code, String msg) {
        // The base class handles the error first, then the message is shown through ExceptionTips
        // against this activity.
        super.handleException(code, msg);
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the reply to a name change sent from UserDetailNameActivity. Every path first closes the
 * shared progress dialog. On success, the text still in the name input is stored as the real name,
 * a short toast confirms, and the screen closes with a slide. Failures show through ExceptionTips,
 * and network-state messages show as a long toast.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

/**
 * The name is saved: it is kept in UserPrefs, which the details screen shows, and the editor
 * closes.
 */
class UserNameCallback extends ResponseCallback {
    final UserDetailNameActivity activity;

    UserNameCallback(UserDetailNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        // The name comes from the input field, not from the reply, so it is whatever the field
        // holds when the reply arrives.
        UserPrefs.setUSER_REAL_NAME(activity.nameInput.getText().toString());
        ToastUtils.TextToast(activity, "修改成功", 200);
        activity.finish();
        // The transition must follow finish so that the closing screen slides out to the right.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        DialogHelper.dissmissProgressDialog();
        // The base handling runs first, then the server's message is shown through ExceptionTips
        // on this activity.
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

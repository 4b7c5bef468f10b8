/*
 * Handles the reply to the schedule submission that ends the ship binding. Success closes the
 * progress dialog and the first-step dialog, confirms with a toast, and starts fresh requests for
 * the ship list and ship detail. Errors close the progress dialog and report the message.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

/**
 * The new ship's schedule is stored: the binding dialogs close and the ships and schedules are
 * read again.
 */
class OperationCallback extends ResponseCallback {
    final UserInfoActivity activity;

    OperationCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        // Both the holder and its inner dialog are checked, because the holder may exist without a
        // built dialog.
        if (activity.firstStepDialog != null && activity.firstStepDialog.getDialogSelf() != null) {
            activity.firstStepDialog.getDialogSelf().dismiss();
        }
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        // Both requests are only started here, and their replies arrive separately through their
        // own callbacks.
        activity.requestShipList();
        activity.requestShipDetail();
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

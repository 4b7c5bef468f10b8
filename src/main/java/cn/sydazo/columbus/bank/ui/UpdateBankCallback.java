/*
 * Handles the reply to saving edits to a card. On any successful response it hides the progress
 * dialog, shows a success toast, returns RESULT_OK with the extra "tag" set to "success" and
 * closes UpdateBankActivity. On failure it shows the server's error message instead.
 */
package cn.sydazo.columbus.bank.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class UpdateBankCallback extends ResponseCallback {
    final UpdateBankActivity activity;

    UpdateBankCallback(UpdateBankActivity updateBankActivity) {
        this.activity = updateBankActivity;
    }

    @Override
    public void handleResponse(String response) {
        // The response body is never read; reaching this method is treated as success.
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("tag", "success");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void handleException(final int tag, String response) {
        super.handleException(tag, response);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, response);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Checks the entered SMS code on confirm. A null code, or one under 2 characters, shows a prompt
 * over backLayout; any other code is passed to submitSign.
 */
package cn.sydazo.columbus.contract;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.ExceptionTips;

class SignCodeConfirmListener implements DialogInterface.OnClickListener{
    final ContractSignerActivity activity;

    SignCodeConfirmListener(ContractSignerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.dialogBuilder.message == null || activity.dialogBuilder.message.length() < 2) {
            ExceptionTips.handlerException(activity, "请输入短息验证码", activity.backLayout);
        } else {
            activity.submitSign(activity.dialogBuilder.message);
        }
    }
}

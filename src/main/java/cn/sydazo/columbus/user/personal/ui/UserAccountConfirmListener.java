package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * Same actions as UserAccountDialogListener: reset the page, then hide confirmDialog for reuse.
 */
class UserAccountConfirmListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    UserAccountConfirmListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetPage();
        activity.confirmDialog.hide();
    }
}

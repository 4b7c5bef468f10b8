/*
 * Dialog button listener for UserAccountActivity's authDialog. goToAuthenticate runs before the
 * dialog is hidden, and hide keeps the dialog object so it can be shown again.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * Same actions as UserAccountDialogListener: open ship authentication, then hide authDialog.
 */
class UserAccountConfirmListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    UserAccountConfirmListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToAuthenticate();
        activity.authDialog.hide();
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * Opens ship authentication (its help page explains it), then hides rather than dismisses authDialog.
 */
class UserAccountDialogListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    UserAccountDialogListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToAuthenticate();
        activity.authDialog.hide();
    }
}

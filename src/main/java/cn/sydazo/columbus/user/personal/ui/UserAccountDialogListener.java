package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * Resets the page, then hides rather than dismisses confirmDialog, so the same dialog can be shown
 * again.
 */
class UserAccountDialogListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    UserAccountDialogListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetPage();
        activity.confirmDialog.hide();
    }
}

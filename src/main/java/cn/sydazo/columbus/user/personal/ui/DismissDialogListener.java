package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * "Not now" of the version dialog: only closes it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    DismissDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.versionDialog.dismiss();
    }
}

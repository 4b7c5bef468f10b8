package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * "Update" of the version dialog: closes it and downloads the new version.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    ConfirmClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.versionDialog.dismiss();
        activity.downloadUpdate();
    }
}

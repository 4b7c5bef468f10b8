package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

/**
 * Dismisses pd after starting the download; `which` is ignored, so any button bound to
 * this listener starts the download.
 */
class SettingDialogClickListener implements DialogInterface.OnClickListener {
    final SettingActivity settingActivity;

    SettingDialogClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The download is started before the dialog is dismissed.
        settingActivity.startDownload();
        if (settingActivity.pd != null) {
            settingActivity.pd.dismiss();
        }
    }
}

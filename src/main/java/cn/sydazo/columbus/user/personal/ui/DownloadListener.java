package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import java.io.File;

/**
 * Progress and end of the new version's download (reported from the download thread): shows the
 * progress, then closes it and installs the file when it is signed like this app (the check of
 * settings' ApkDownloadCallback), or tells of the failure.
 */
class DownloadListener implements cn.sydazo.columbus.download.DownloadListener {
    final UserInfoActivity activity;

    DownloadListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void downLoadRefush(int progress) {
        if (activity.downloadProgressDialog != null) {
            activity.downloadProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void downLoadFinish(final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.downloadProgressDialog != null) {
                    activity.downloadProgressDialog.dismiss();
                }
                if (ApkDownloadCallback.isSignedLikeThisApp(activity, file)) {
                    activity.installApk(file);
                } else {
                    Toast.makeText(activity, "下载失败请重新尝试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void downLoadError(Exception e) {
        e.printStackTrace();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.downloadProgressDialog != null) {
                    activity.downloadProgressDialog.dismiss();
                }
                Toast.makeText(activity, "下载失败,请重新操作", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

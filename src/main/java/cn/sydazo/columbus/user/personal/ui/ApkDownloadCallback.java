/*
 * Receives download events for an update package on behalf of SettingActivity. Progress goes to
 * the activity's progress dialog. Both finish and error clear isstartdown. A finished file is
 * installed only after isSignedLikeThisApp confirms that it carries this app's package name and
 * signatures. A verified install posts what 4549 to the activity's handler before installApk runs,
 * and every other outcome posts 6569.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Arrays;

import cn.sydazo.columbus.download.DownloadListener;

class ApkDownloadCallback implements DownloadListener {
    final SettingActivity settingActivity;

    ApkDownloadCallback(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void downLoadRefush(int progress) {
        // The dialog may not exist, so progress updates are dropped rather than dereferencing
        // null.
        if (settingActivity.desFRDialog != null) {
            settingActivity.desFRDialog.setProgress(progress);
        }
    }

    @Override
    public void downLoadFinish(File apkFile) {
        // Cleared first so that a new download can start whatever the outcome below.
        settingActivity.isstartdown = false;
        if (settingActivity.desFRDialog != null) {
            settingActivity.desFRDialog.dismiss();
            settingActivity.desFRDialog.cancel();
        }
        // A null file takes the same failure path as a file that fails the signature check.
        if (apkFile != null && isSignedLikeThisApp(settingActivity, apkFile)) {
            settingActivity.handler.sendEmptyMessage(4549);
            settingActivity.installApk(apkFile);
        } else {
            settingActivity.handler.sendEmptyMessage(6569);
        }
    }

    @Override
    public void downLoadError(Exception e) {
        settingActivity.isstartdown = false;
        settingActivity.handler.sendEmptyMessage(6569);
    }

    /**
     * Returns false when the archive cannot be read, has no signatures, names another package, or
     * this package is not found. Otherwise both signature arrays must be equal element for
     * element, in order. The tab screen's download (DownloadListener) checks its file here too.
     */
    static boolean isSignedLikeThisApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Reads package metadata straight from the file without installing it; null means the file
        // could not be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

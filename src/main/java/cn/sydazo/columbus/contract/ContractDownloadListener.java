/*
 * Relays download events to ContractInfoActivity: progress updates its progress dialog when one
 * exists, and the outcome goes to the activity's handler as one message code for a non-null file
 * and another for a null file or an error. The dialog is closed before the result is posted.
 */
package cn.sydazo.columbus.contract;

import cn.sydazo.columbus.download.DownloadListener;

import java.io.File;

class ContractDownloadListener implements DownloadListener {
    final ContractInfoActivity activity;

    ContractDownloadListener(ContractInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void downLoadRefush(int progress) {
        if (activity.progressDialog != null)
            activity.progressDialog.setProgress(progress);
    }

    @Override
    public void downLoadFinish(File file) {

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog.cancel();
        }
        if (file != null)
            activity.handler.sendEmptyMessage(4549);
        else {
            activity.handler.sendEmptyMessage(6569);
        }
    }

    @Override
    public void downLoadError(Exception e) {
        activity.handler.sendEmptyMessage(6569);
    }
}

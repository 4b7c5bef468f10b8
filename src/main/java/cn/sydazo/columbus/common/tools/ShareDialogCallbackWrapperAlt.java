/*
 * Runs the wrapped listener first and then dismisses the share dialog, in the same order as
 * ShareDialogCallbackWrapper.
 */
package cn.sydazo.columbus.common.tools;

import android.view.View;

class ShareDialogCallbackWrapperAlt implements View.OnClickListener {

    final ShareAlertDialog dialog;
    private final View.OnClickListener listener;

    ShareDialogCallbackWrapperAlt(ShareAlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        dialog.dialog.dismiss();
    }
}

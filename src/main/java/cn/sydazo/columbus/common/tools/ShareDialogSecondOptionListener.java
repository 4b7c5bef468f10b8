/*
 * Reports choice index 1 to selectCallBack if one is set, then dismisses the dialog either way.
 */
package cn.sydazo.columbus.common.tools;

import android.view.View;

class ShareDialogSecondOptionListener implements View.OnClickListener {

    final ShareAlertDialog dialog;

    ShareDialogSecondOptionListener(ShareAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.selectCallBack!=null){
            dialog.selectCallBack.clickCallBack(1);
        }
        dialog.dialog.dismiss();
    }
}

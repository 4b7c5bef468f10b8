/*
 * Reports choice index 0 to selectCallBack if one is set, then dismisses the dialog either way.
 */
package cn.sydazo.columbus.common.tools;

import android.view.View;

class ShareDialogFirstOptionListener implements View.OnClickListener {

    final ShareAlertDialog dialog;

    ShareDialogFirstOptionListener(ShareAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.selectCallBack!=null){
            dialog.selectCallBack.clickCallBack(0);
        }
        dialog.dialog.dismiss();
    }
}

/*
 * Confirm-button handler for the mobile-code dialog: it copies the code field's text into
 * builder.message, then calls yesListener with BUTTON_POSITIVE, and leaves the dialog open.
 */
package cn.sydazo.columbus.contract;

import android.content.DialogInterface;
import android.view.View;

import cn.sydazo.columbus.common.view.ShipSelectDialog;

class ConfirmClickListener implements View.OnClickListener{
    final MobileCodeDialogWin.Builder builder;
    private final ShipSelectDialog dialog;

    ConfirmClickListener(MobileCodeDialogWin.Builder builder, ShipSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //回调用户输入的内容
        builder.message = builder.codeEdit.getText().toString();
        // yesListener is called without a null check, so the builder needs one set before this
        // button can be clicked.
        builder.yesListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}

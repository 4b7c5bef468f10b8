/*
 * Handles the dialog's extra button: it forwards the click to codeClickListener as BUTTON_POSITIVE
 * when one is set, does nothing otherwise, and never closes the dialog.
 */
package cn.sydazo.columbus.contract;

import android.content.DialogInterface;
import android.view.View;

import cn.sydazo.columbus.common.view.ShipSelectDialog;

class ExtraButtonClickListener implements View.OnClickListener{
    final MobileCodeDialogWin.Builder builder;
    private final ShipSelectDialog dialog;

    ExtraButtonClickListener(MobileCodeDialogWin.Builder builder, ShipSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //按钮不关闭对话框
        if (builder.codeClickListener!=null) {
            builder.codeClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}

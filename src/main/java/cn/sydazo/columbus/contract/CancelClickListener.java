package cn.sydazo.columbus.contract;

import android.content.DialogInterface;
import android.view.View;

import cn.sydazo.columbus.common.view.ShipSelectDialog;

class CancelClickListener implements View.OnClickListener{
    final MobileCodeDialogWin.Builder builder;
    private final ShipSelectDialog dialog;

    CancelClickListener(MobileCodeDialogWin.Builder builder, ShipSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(builder.noListener!=null) {
            // A custom noListener replaces the default dismiss, so it must close the dialog
            // itself. It receives BUTTON_NEGATIVE as which.
            builder.noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            //关闭对话框
            dialog.dismiss();
        }
    }
}

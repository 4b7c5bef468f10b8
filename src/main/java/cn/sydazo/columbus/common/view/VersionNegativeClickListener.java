package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.View;

class VersionNegativeClickListener implements View.OnClickListener {

    final VersionDialogWin.Builder builder;
    private final ShipSelectDialog dialog;

    VersionNegativeClickListener(
            final VersionDialogWin.Builder builder,
            final ShipSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A set noListener receives which = BUTTON_NEGATIVE and decides whether to close. Otherwise the dialog
        // just closes.
        if (builder.noListener != null) {
            builder.noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }

}

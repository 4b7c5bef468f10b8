/*
 * Passes a click on the version dialog's positive button to the builder's yesListener, with the
 * ShipSelectDialog and BUTTON_POSITIVE.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.View;

class VersionPositiveClickListener implements View.OnClickListener {

    final VersionDialogWin.Builder builder;
    private final ShipSelectDialog dialog;

    VersionPositiveClickListener(
            final VersionDialogWin.Builder builder,
            final ShipSelectDialog dialog) {

        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing is dismissed here, so the dialog stays open unless yesListener closes it.
        builder.yesListener.onClick(dialog, DialogInterface
                .BUTTON_POSITIVE);
    }

}

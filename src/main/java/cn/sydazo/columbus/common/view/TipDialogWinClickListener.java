/*
 * Click handler for TipDialogWin that posts the builder's messageWhat to its handler, if one is
 * set, and then dismisses the window.
 */
package cn.sydazo.columbus.common.view;

import android.view.View;

class TipDialogWinClickListener implements View.OnClickListener {

    final TipDialogWin.Builder builder;
    private final TipDialogWin win;

    TipDialogWinClickListener(final TipDialogWin.Builder builder,
                              final TipDialogWin win) {

        this.builder = builder;
        this.win = win;
    }

    @Override
    public void onClick(View v) {
        // With no handler, the click only closes the window.
        if (builder.handler != null) {
            builder.handler.sendEmptyMessage(builder.messageWhat);
        }
        win.dismiss();
    }
}

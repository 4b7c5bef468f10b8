/*
 * Positive-button handler for the home page's add-ship dialog: it opens the user's ship screen,
 * then dismisses that dialog.
 */
package cn.sydazo.columbus.main.ui;

import android.content.DialogInterface;

/**
 * 主页面添加船舶对话框监听器
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AppHomeFragemnt fragment;

    ConfirmDialogListener(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the fragment has no add-ship dialog.
        if (fragment.addShipDialog != null) {
            fragment.openMyShipping();
            fragment.addShipDialog.dismiss();
        }
    }
}// onClickListener

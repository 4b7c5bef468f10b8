/*
 * Button listener for UserDetailActivity dialogs that closes the clicked dialog and takes no other
 * action.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final UserDetailActivity activity;

    DialogDismissListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that ignores which button was pressed and asks the signer activity to
 * request an auth code.
 */
package cn.sydazo.columbus.contract;

import android.content.DialogInterface;

class SignerDismissListener implements DialogInterface.OnClickListener{
    final ContractSignerActivity activity;

    SignerDismissListener(ContractSignerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestAuthCode();
    }
}

/*
 * Turns what 0 into a call to SupplyInfoActivity.bindData followed by closing the progress dialog;
 * other codes are ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.utils.DialogHelper;

class SupplyInfoHandler extends Handler {
    final SupplyInfoActivity supplyInfoActivity;

    SupplyInfoHandler(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                supplyInfoActivity.bindData();
                // Closed after binding, so the dialog stays up until the views are filled.
                DialogHelper.dissmissProgressDialog();
                break;
            default:
                break;
        }
    }
}

/*
 * Applies a bank choice to UpdateBankActivity. Message 123 carries a list position in its data
 * bundle; that position selects the entry from bankTypes, and the entry's name is written into the
 * bank field.
 */
package cn.sydazo.columbus.bank.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.refuel.model.BankModel;

class UpdateBankHandler extends Handler {
    final UpdateBankActivity activity;

    UpdateBankHandler(UpdateBankActivity updateBankActivity) {
        this.activity = updateBankActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 123: // 改变选中的银行
                // The position must index into bankTypes.
                int position = msg.getData().getInt("position");
                activity.selectedBank = activity.bankTypes.get(position);
                activity.bankSelectEdit.setText(activity.selectedBank.getName());
                break;
            default:
                break;
        }
    }
}

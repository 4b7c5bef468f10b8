/*
 * Dispatches MyBankList's work by message code on the handler's thread. Codes 123 and 4646 reload
 * the cards through loadBankList. Code 1 hands the loaded list to the adapter and redraws it.
 */
package cn.sydazo.columbus.bank.ui;

import android.os.Handler;
import android.os.Message;

class MyBankListHandler extends Handler {
    final MyBankList bankList;

    MyBankListHandler(MyBankList myBankList) {
        this.bankList = myBankList;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
            case 4646:
                bankList.loadBankList();
                break;
            case 1: // 加载界面数据
                bankList.adapter.setmDatas(bankList.bankList);
                bankList.adapter.notifyDataSetChanged();
                break;
        }
    }
}

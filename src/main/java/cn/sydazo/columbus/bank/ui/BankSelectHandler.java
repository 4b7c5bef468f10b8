/*
 * Receives the bank picker's choice and stores it in the add-card activity. Message 123 carries a
 * position in the picker list, which indexes the activity's bankTypes; the chosen bank's name is
 * then shown in the select field.
 */
package cn.sydazo.columbus.bank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** 
 * 处理选择结果的handler
 *
 */
class BankSelectHandler extends Handler {
	
	final AddBankActivity activity;
	
	BankSelectHandler(AddBankActivity activity) {
		
		this.activity = activity;
	}
	@Override
	 public void handleMessage(Message msg){
		 
		switch (msg.what) {
			
		case 123:
			Bundle bundle = msg.getData();
			int position = bundle.getInt("position");//从选择窗口传回来的参数
			activity.selectedBank = activity.bankTypes.get(position);
			activity.bankSelectEdit.setText(activity.selectedBank.getName());
			break;

		default:
			break;
		}
	 }
}

/*
 * Turns a tap on a bank-card row into a message for the owner's handler, closing the popup first.
 */
package cn.sydazo.columbus.common.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/* PopupWindow的ItemClick事件  **/
class PopupItemClickListener implements AdapterView.OnItemClickListener{
	final BankCardPopupWindow owner;
	
	PopupItemClickListener(BankCardPopupWindow owner){
		this.owner=owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taps at or past the number of cards are ignored.
		if (position < owner.bankCards.size()) {
			owner.closePopWindow();
			if (owner.handler != null) {
				Message msg = new Message();
				// what carries the owner's mode so the receiver can tell which use of the popup
				// sent it. The row index travels in the bundle under the key "position".
				msg.what = owner.mode;
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				msg.setData(bundle);
				owner.handler.sendMessage(msg);
			}
		}
	}
	
}

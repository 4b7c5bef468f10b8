/*
 * Whenever the bank-card popup is dismissed, it calls the owner's closePopWindow.
 */
package cn.sydazo.columbus.common.view;

import android.widget.PopupWindow;

/* Popup关闭事件   **/
class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final BankCardPopupWindow owner;
	
	PopupDismissListener(BankCardPopupWindow owner){
		this.owner=owner;
	}
	
	@Override
	public void onDismiss() {
		owner.closePopWindow();
	}
}

/*
 * Key listener for a dialog that consumes the back key on its first event, so back does not close
 * the dialog.
 */
package cn.sydazo.columbus.common.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽手机返回键监听器
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 参数列表：第一个是传递过来的dialog引用，第二个是当前单击的键盘按键，第三个是按键事件对象
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}

package cn.sydazo.columbus.common.utils;

import java.lang.reflect.Field;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法相关工具。
 */
public class InputMethodUtils {

	/**
	 * InputMethodManager keeps the last focused views of a screen in its fields after the screen
	 * is gone; clears those that belong to context so the screen can be collected.
	 */
	public static void fixInputMethodManagerLeak(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		String[] fields = { "mCurRootView", "mServedView", "mNextServedView" };
		for (String name : fields) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object value = field.get(imm);
				if (value instanceof View && ((View) value).getContext() == context) {
					field.set(imm, null);
				}
			} catch (Throwable t) {
				// the field is not there on this platform version
			}
		}
	}
}

package cn.sydazo.columbus.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Input method helpers.
 */
public class InputMethodUtils {

	/**
	 * The input method manager keeps the last focused views, which hold their activity after it
	 * closes: those that belong to the given context are let go.
	 */
	public static void fixInputMethodManagerLeak(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		for (String name : new String[] { "mCurRootView", "mServedView", "mNextServedView" }) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object held = field.get(imm);
				if (held instanceof View && ((View) held).getContext() == context) {
					field.set(imm, null);
				}
			} catch (Exception e) {
				// this field is not in this Android version
			}
		}
	}
}

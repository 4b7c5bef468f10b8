/*
 * String checks that tolerate null: each one returns a value for null rather than throwing.
 */
package cn.sydazo.columbus.common.tools;

/**
 * 字符串判断工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 是数字：整数或小数 */
	public static boolean isNumeric(String str) {
		// Accepts only unsigned digits with an optional fraction: "12.5" passes, while "-1", ".5"
		// and "1e3" fail.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isInteger(String str) {
		try {
			// Integer.parseInt accepts a sign, so "-7" passes; null throws NumberFormatException,
			// which gives false.
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isFloat(String str) {
		try {
			Float.parseFloat(str);
			return !isEmpty(str);
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}

package cn.sydazo.columbus.common.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取屏幕宽高对单位进行转换
 *
 */
public class DisplayUtils {
	
	/**
	 * init must run before any getter or conversion, or they throw NullPointerException.
	 */
	private static DisplayMetrics displayMetrics;
	/**dp与pix转换的浮点值小数部分末尾*/
	private static final float ROUNDING_OFFSET = 0.5f;
	
	public static void init(Context context) {
		//获得屏幕的DisplayMetrics
		displayMetrics = context.getResources().getDisplayMetrics();
	}
	
	/**
	 * 获得屏幕宽度（pixel值）.
	 * @return 屏幕宽度（pixel值）
	 */
	public static int getWidthPixels() {
		return displayMetrics.widthPixels;
	}

	/**
	 * 获得屏幕高度（pixel值）.
	 * @return 屏幕高度（pixel值）
	 */
	public static int getHeightPixels() {
		return displayMetrics.heightPixels;
	}

	/**
	 * 获取屏幕密度.
	 * @return 屏幕密度
	 */
	public static float getDensity() {
		return displayMetrics.density;
	}
	
	/**
	 * dp值转换为px值.
	 * @param dpValue 需要转换的dp值
	 * @return 转换后的px值
	 */
	public static int dp2px(int dpValue) {
		// Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
		// is 27.5, giving 28.
		return (int) (dpValue * getDensity() + ROUNDING_OFFSET);
	}

	/**
	 * dp值转换为px值.
	 * @param dpValue 需要转换的dp值
	 * @return 转换后的px值
	 */
	public static float dp2px(float dpValue) {
		return dpValue * getDensity();
	}

	/**
	 * px值转换为dp值.
	 * @param pxValue 需要转换的px值
	 * @return 转换后的dp值
	 */
	public static int px2dp(int pxValue) {
		// E.g. 100 px at density 3.0 is 33.3, giving 33.
		return (int) (pxValue / getDensity() + ROUNDING_OFFSET);
	}
	
	
}

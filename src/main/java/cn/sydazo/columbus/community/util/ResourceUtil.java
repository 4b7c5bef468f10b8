/*
 * Looks resources up by name through the application context stored by init, which must run first.
 * getIdentifier returns 0 for an unknown name, and getString then throws
 * Resources.NotFoundException.
 */
package cn.sydazo.columbus.community.util;

import android.content.Context;

/**
 * 按名字查找本应用的资源编号（控件、布局、图片）和字符串，用前先 init
 */
public class ResourceUtil {

	private static Context context;

	public static void init(Context context) {
		ResourceUtil.context = context.getApplicationContext();
	}

	private static int getID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getWidgetID(String name) {
		return getID(name, "id");
	}

	public static int getLayoutID(String name) {
		return getID(name, "layout");
	}

	public static int getDrawableID(String name) {
		return getID(name, "drawable");
	}

	public static String getString(String name) {
		return context.getString(getID(name, "string"));
	}
}

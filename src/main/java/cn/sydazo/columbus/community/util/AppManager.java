/*
 * Other names for PickerSession's page list and picture limit.
 */
package cn.sydazo.columbus.community.util;

import android.app.Activity;

import java.util.List;

/**
 * 相册页面登记用的名字：与 PickerSession 是同一份页面列表和同一个最大图片数
 */
public class AppManager {

	public static List<Activity> activities = PickerSession.activityList;

	/**
	 * Copied once when the class loads, so later changes to maxNum don't reach maxCount.
	 */
	public static int maxCount = PickerSession.maxNum;
}

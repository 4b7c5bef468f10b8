/*
 * Keeps a stack of open activities in a static list so they can be finished together. pushActivity
 * adds to the end, currentActivity returns the last one added, and the pop methods finish
 * activities and remove them.
 */
package com.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ScreenManager {

	private static ScreenManager instance;
	/**
	 * Static, and created by the first push or by setActivityList, so the pop methods need one of
	 * those to run first.
	 */
	private static List<Activity> activityList;

	private ScreenManager() {
	}

	// 单例模式中获取唯一的ScreenManager实例
	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();

		}
		return instance;
	}

	// 结束Activity并从容器中移除
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityList.remove(activity);
			activity = null;
		}
	}

	// 获取当前Activity（栈中最后一个压入的）
	public Activity currentActivity() {
		if (activityList != null && !activityList.isEmpty()) {
			Activity activity = activityList.get(activityList.size() - 1);
			return activity;
		} else {
			return null;
		}

	}

	// 添加Activity到容器中
	public void pushActivity(Activity activity) {
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void popAllActivity() {

		// Walks from the end so that each removal doesn't shift the entries still to be visited.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			this.popActivity(activityList.get(i));
		}
	}

	public static List<Activity> getActivityList() {
		return activityList;
	}

	public static void setActivityList(List<Activity> activityList) {
		ScreenManager.activityList = activityList;
	}
}

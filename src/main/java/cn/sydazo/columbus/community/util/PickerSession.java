/*
 * Shared picker state: the open picker pages, to be finished together, and the picture limit, 9
 * unless changed.
 */
package cn.sydazo.columbus.community.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说时打开的选图页面（发表、相册、图片预览），finishAct 一并关闭；maxNum 为最多可选的图片数
 */
public class PickerSession {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static int maxNum = 9;
}

/*
 * Handles the result of AppHomeActivity.loadConfigs. On success it stores the raw JSON as the
 * common config in UserPrefs and posts message 4 to the activity's uiHandler. On failure it calls
 * loadConfigs again.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

class AppHomeConfigCallback extends ResponseCallback
{
	final AppHomeActivity activity;
	/**
	 * Static, so every instance shares one retry flag. A success resets it, so the next failure
	 * gets its single retry again.
	 */
	private static boolean retried;

AppHomeConfigCallback( AppHomeActivity activity )
	{
	this.activity = activity;
	}

@Override
public void handleResponse(String json_response)
	{
	retried = false;
	UserPrefs.setCommon_Config(json_response);
	activity.uiHandler.sendEmptyMessage(4);
	}

	@Override
	public void handleException(int what, String errorMsg)
	{
	super.handleException(what, errorMsg);
	Log.e("请求船只保险类型失败并重新请求", "4执行失败");
	// A failure calls loadConfigs again once right away; a second consecutive failure is not
	// retried.
	if (retried) {
		retried = false;
	} else {
		retried = true;
		activity.loadConfigs();
	}
	}

@Override
public void checkNetConnection(String message)
	{
	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
	}

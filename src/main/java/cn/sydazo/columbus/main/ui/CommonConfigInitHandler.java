/*
 * Handles the start screen's common config request. On success it stores the response through
 * UserPrefs and sends message 2, which AppStartHandler turns into a startLatch count-down. On
 * failure the delayed retry repeats as often as the request keeps failing, because this code sets
 * no limit.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

/**
 * Saves the common config and signals 2. On failure, a DelayedMessageThread with 10 and code 321234 leads
 * to loadCommonConfig.
 */
class CommonConfigInitHandler extends ResponseCallback{
	CommonConfigInitHandler(AppStartActivity startActivity){
		this.activity = startActivity;
	}
	final AppStartActivity activity;
	
	@Override
	public void handleResponse(String response) {
		 // UserPrefs is set up with the activity before its setter is used.
		 UserPrefs.newInstance(activity);
		 UserPrefs.setCommon_Config(response);
		 activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void handleException(int code, String msg) {
		super.handleException(code, msg);
		Log.e("请求公共信息失败", "2执行失败");
		activity.new DelayedMessageThread(activity.handler, 10, 321234).start();
	}

	@Override
	public void checkNetConnection(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

}

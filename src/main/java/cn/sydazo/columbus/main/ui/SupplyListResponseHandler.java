/*
 * Handles the start screen's supply list request. On success it stores the response through
 * UserPrefs and sends 11, which AppStartHandler turns into a startLatch count-down. On failure the
 * delayed retry repeats as long as the request keeps failing, because this code sets no limit.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

/**
 * Caches the supply list and signals 11. On failure, a DelayedMessageThread with 10 and code 98438234 leads
 * to requestManifest.
 */
class SupplyListResponseHandler extends ResponseCallback{
	SupplyListResponseHandler(AppStartActivity activity){
		this.activity =  activity;
	}
	final AppStartActivity activity;
	@Override
	public void handleResponse(String response) {
		UserPrefs.setSupplyList(response);
		activity.handler.sendEmptyMessage(11);
	}

	@Override
	public void handleException(int code, String msg) {
		super.handleException(code, msg);
		Log.e("请求首页货源列表失败并重新请求", "11执行失败");
		activity.new DelayedMessageThread(activity.handler, 10, 98438234).start();
	}

	@Override
	public void checkNetConnection(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

}

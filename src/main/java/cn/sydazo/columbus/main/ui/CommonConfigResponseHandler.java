package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

/**
 * Saves the common config response as-is. On an error it calls fetchCommonConfigs again once
 * right away; a second consecutive error is not retried.
 */
class CommonConfigResponseHandler extends ResponseCallback{
	CommonConfigResponseHandler(AppHomeFragemnt fragment){
		this.fragment = fragment;
	}
	final AppHomeFragemnt fragment;
	private static boolean retried;
	@Override
	public void handleResponse(String response) {
		retried = false;
		UserPrefs.setCommon_Config(response);
	}

	@Override
	public void handleException(int code, String msg) {
		super.handleException(code, msg);
		Log.e("请求公共信息失败并重新请求", "4执行失败");
		if (retried) {
			retried = false;
		} else {
			retried = true;
			fragment.fetchCommonConfigs();
		}
	}

	@Override
	public void checkNetConnection(String msg) {
		Toast.makeText(fragment.getActivity(), msg,
				Toast.LENGTH_LONG).show();
	}

}

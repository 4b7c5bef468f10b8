/*
 * Receives the push device token. It starts the agent's service, initialises UserPrefs with the
 * activity, hands the token to activity.registerDeviceToken, and then increments the activity's
 * tokenRequestState counter.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.pull.UmengAgent;

class AppHomeUmengCallback implements UmengAgent.TokenCallback
{

	final AppHomeActivity activity;
	private final UmengAgent agent;

	AppHomeUmengCallback(  AppHomeActivity activity, UmengAgent agent )
	{
		this.activity = activity;
		this.agent = agent;
	}

	@Override
	public void handle(String device_token) {
		agent.startService();

		UserPrefs.newInstance(activity);
		activity.registerDeviceToken(device_token);

		Log.e("友盟服务开启成功", "成功开启友盟服务" + device_token);
		// Incremented only after registration is requested, so tokenRequestState counts tokens
		// that reached this handler.
		activity.tokenRequestState++;
	}
}

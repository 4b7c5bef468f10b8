/*
 * Started once per push message; each start passes the intent's "body" extra to
 * CommonUtils.go_news_detail.
 */
package cn.sydazo.columbus.common.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.sydazo.columbus.common.tools.CommonUtils;

/**
 * 友盟推送消息的接收服务
 */
public class UmengPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CommonUtils.go_news_detail(intent.getStringExtra("body"), this);
		// Not sticky: if the process is killed, the service is not restarted unless a new intent
		// arrives.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package cn.sydazo.columbus.common.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 友盟推送消息的接收服务
 */
public class UmengPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Enables push and reads the registration id on a new thread, then posts the id to the main thread
 * for the callback; startService launches UmengPushService.
 */
package cn.sydazo.columbus.common.pull;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.PushAgent;

/**
 * 友盟推送：开启推送并在后台取得设备 token，取得后在主线程交给回调
 */
public class UmengAgent {

	public interface TokenCallback {
		void handle(String deviceToken);
	}

	private final Context context;

	public UmengAgent(Context context) {
		// Keeps the application context, so the agent holds no activity.
		this.context = context.getApplicationContext();
	}

	public void asyncFetchDeviceToken(Context context, final TokenCallback callback) {
		final PushAgent pushAgent = PushAgent.getInstance(context);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				pushAgent.enable();
				final String token = pushAgent.getRegistrationId();
				// With a null id the callback is never called.
				if (token != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.handle(token);
						}
					});
				}
			}
		}.start();
	}

	/** 启动接收推送消息的服务 */
	public void startService() {
		context.startService(new Intent(context, UmengPushService.class));
	}
}

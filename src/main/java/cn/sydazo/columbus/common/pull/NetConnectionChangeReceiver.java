/*
 * On each connectivity broadcast, records the current state in UILApplication.networkAvailable.
 * Only on a change from unavailable to available does it send message 9, once, to the waiting
 * handler.
 */
package cn.sydazo.columbus.common.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.community.ui.UILApplication;

/**
 * 网络变化广播：更新网络状态，网络恢复时通知等待中的界面（消息 9）
 */
public class NetConnectionChangeReceiver extends BroadcastReceiver {

	/** 等待网络恢复的界面的 Handler */
	public static Handler connectHandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean available = CommonUtils.isNetworkAvailable(context);
		boolean restored = available && !UILApplication.networkAvailable;
		UILApplication.networkAvailable = available;
		if (restored && connectHandler != null) {
			connectHandler.sendEmptyMessage(9);
			// The handler is one-shot: it is cleared so later reconnects do not message it again.
			connectHandler = null;
		}
	}
}

/*
 * Runs AppStartActivity's start-up messages on the handler's thread. Codes 2 and 11 each count
 * down startLatch once the common config or supply list request succeeds. The two retry codes
 * reissue those requests. Code 9 marks the main jump and starts a JumpThread. Code 7 leaves the
 * start screen for either the guide or the user info page.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

class AppStartHandler extends Handler{

	AppStartHandler(AppStartActivity activity){
		this.activity = activity;
	}
	final AppStartActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		case 7:
			// The guide flag is cleared before the guide opens, so every later launch takes the
			// else branch.
			if (UserPrefs.getGuid_adajust()) {
				UserPrefs.setGuid_adajust(false);
				intent = new Intent(activity,AppGuidActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				intent = new Intent(activity, UserInfoActivity.class);
				intent.putExtra(AppStartActivity.pageIndexKey,AppStartActivity.splashSeconds);
				// 复制离线信息
				activity.copyOfflineExtras(intent);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			// Both branches end here, so the start screen is removed from the back stack whichever
			// page opens.
			activity.finish();
			break;
		case 11:// 请求货源列表
			activity.startLatch.countDown();//倒计时减一
			Log.e("任务11", "执行完成");
			break;
		// 321234 and 98438234 are the codes given to DelayedMessageThread after failed requests. They
		// resend the common config and supply list requests.
		case 321234: {
			activity.loadCommonConfig();
		}
		break;
		case 9:
			// The flag is set before the thread starts, so it is already true when JumpThread
			// runs.
			activity.mainJumped = true;
			activity.new JumpThread().start();
			break;
		case 2:// 请求公共配置信息
			activity.startLatch.countDown();
			Log.e("任务2", "执行完毕");
			break;
		case 98438234: {
			activity.requestManifest();
		}
		break;
		default:
			break;
		}
	}
}

/*
 * Reacts to messages posted to the settings screen. Two codes each show a toast about a download
 * result. Code 0 opens the login screen, finishes the settings activity and plays a slide
 * transition. Any other code is ignored here.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;

class SettingHandler extends Handler {

		final SettingActivity activity;

		SettingHandler(SettingActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4549:
				Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case 6569:
				Toast.makeText(activity, "下载失败请重新尝试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Intent loginIntent = new Intent(activity, UserLoginActivity.class);
				// NEW_TASK lets the login screen start on its own task while this activity
				// finishes right after.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(loginIntent);
				activity.finish();
				// Called after finish, this sets the exit animation for the screen being closed.
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

package cn.sydazo.columbus.user.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "update ship schedule" broadcast (sent when the user has several ships) and opens
 * the ship schedule tab.
 */
class LoginStateReceiver extends BroadcastReceiver {
    final UserInfoActivity activity;

    LoginStateReceiver(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.openFindGoodsTab();
    }
}

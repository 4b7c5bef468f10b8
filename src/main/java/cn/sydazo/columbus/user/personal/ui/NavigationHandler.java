package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.refuel.ui.RefuelActivity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;

/**
 * Messages to the tab screen: 9999 (token refused) opens the login, 5 (logged in or registered)
 * returns to the home tab and starts the position reports; 0 me tab, 1 supply tab, 2 refuel,
 * 3 ship schedule (the home tab's entries).
 */
class NavigationHandler extends Handler {
    final UserInfoActivity activity;

    NavigationHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 9999: {
            // Each refused request sends 9999: only the first opens the login, marking the user
            // logged out ("1") until a log-in sets "0" again.
            if (UserPrefs.getUSER_LOGIN_STATUS().equals("1")) {
                break;
            }
            UserPrefs.setUSER_LOGIN_STATUS("1");
            Intent intent = new Intent(activity, UserLoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        }
        case 5:
            activity.openHomeTab();
            activity.initGps();
            break;
        case 0:
            activity.resetTabStyles();
            activity.navIconMe.setBackgroundResource(R.drawable.chuan_anzhuo_nav_11);
            activity.navTextMe.setTextColor(Color.parseColor("#53bcff"));
            activity.switchContent(activity.userInfoFragment);
            break;
        case 1:
            activity.resetTabStyles();
            activity.navIconSupply.setBackgroundResource(R.drawable.chuan_anzhuo_nav_05);
            activity.navTextSupply.setTextColor(Color.parseColor("#53bcff"));
            activity.switchContent(activity.supplyFragment);
            break;
        case 2: {
            Intent intent = new Intent(activity, RefuelActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        }
        case 3:
            activity.openFindGoodsTab();
            break;
        default:
            break;
        }
    }
}

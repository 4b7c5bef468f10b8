package cn.sydazo.columbus.user.personal.ui;

import java.util.TimerTask;

/**
 * Ends the two-second window in which a second back press leaves the app.
 */
class ResetFlagTask extends TimerTask {
    final UserInfoActivity activity;

    ResetFlagTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfoActivity.isExitPending = false;
    }
}

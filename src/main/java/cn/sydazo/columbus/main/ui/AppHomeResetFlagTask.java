/*
 * Timer task that clears the static AppHomeActivity.exitPressed flag when it runs, no matter which
 * activity instance scheduled it.
 */
package cn.sydazo.columbus.main.ui;

import java.util.TimerTask;

class AppHomeResetFlagTask extends TimerTask
{

    final AppHomeActivity activity;

    AppHomeResetFlagTask(  AppHomeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHomeActivity.exitPressed = false;
    }
}

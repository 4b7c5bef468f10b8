/*
 * Acts on messages posted to the registration screen. Code 6 closes the progress dialog, passes
 * RegisteredActivity.maxRetries to the activity's sendHandlerMessage and finishes the screen. Code
 * 111 opens the login screen with the typed phone number as the "phoneNum" extra, then finishes.
 */
package cn.sydazo.columbus.user.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.utils.DialogHelper;

class RegisteredActivityHandler extends Handler {

    final RegisteredActivity activity;

    RegisteredActivityHandler(RegisteredActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6: {
                DialogHelper.dissmissProgressDialog();
                activity.sendHandlerMessage(RegisteredActivity.maxRetries);
                activity.finish();
                break;
            }
            case 111: {//跳转到登录界面
                Intent intent = new Intent(activity, UserLoginActivity.class);
                // UserLoginActivity.onResume reads this extra and fills its phone field with it.
                intent.putExtra("phoneNum", activity.phoneInput.getText().toString());
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.TipCallback;

/**
 * End of the binding dialogs (real name, ship, tags, empty-ship state all filled in shipFormData):
 * submits the real name first; the ship and its schedule follow in the reply callbacks.
 */
class UserInfoCallback implements TipCallback {
    final UserInfoActivity activity;

    UserInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void tipMessage(String errMsg) {
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callBack(Object... ob) {
        activity.submitUserInfo();
    }
}

/*
 * Clears local login state for SettingActivity once the server accepts a logout. Stored user
 * fields are blanked, push is disabled through PushAgent, stored new-info records are deleted, and
 * UserPrefs is re-created before Btime is written.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.LogHelper;

import com.umeng.message.PushAgent;

class LogoutCallback extends ResponseCallback {
    final SettingActivity settingActivity;

    LogoutCallback(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void handleResponse(String response) {

        // 清空登录数据
        UserPrefs.setUSER_TOKEN("");
        UserPrefs.setUSER_KEY("");
        UserPrefs.setUSER_REAL_NAME("");
        UserPrefs.setUSER_QQ("");
        UserPrefs.setUSER_TELLPHONE_NUMBER("");
        UserPrefs.setUSER_NAME("");
        UserPrefs.setUSER_IMAGE_CARD_IMAGE_URL("");
        UserPrefs.setUSER_PHOTO_URL("");
        UserPrefs.setUmeng_Reg("");
        LogHelper.jLog().e( "退出成功");
        PushAgent.getInstance(settingActivity).disable();
        settingActivity.ndm.deleteAllNewInfos();
        UserPrefs.newInstance(settingActivity);
        UserPrefs.setBtime("2014-06-01 22:02:31");
    }

    /**
     * Takes no arguments, so it does not replace handleException(int, String); failed requests use
     * the inherited version.
     */
    public void handleException() {
        LogHelper.jLog().e("异常信息");
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(settingActivity, errorMessage, Toast.LENGTH_LONG).show();
    }

}

/*
 * Handles the reply to the four-item real-name check on UserFourActivity. The ID number, name,
 * bank card number and reserved mobile number are captured at construction. They are written to
 * UserPrefs together with the verified flag only when the server accepts them, and then the screen
 * finishes.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;

/**
 * The real-name check passed: the four values are kept in UserPrefs (read by UserRealInfoActivity),
 * the user is marked as checked and the screen closes back to the details.
 */
class RealNameAuthCallback extends ResponseCallback {
    final UserFourActivity activity;
    /**
     * The submitted values are held here because the reply does not carry them. On any failure
     * they are discarded and UserPrefs stays unchanged.
     */
    private final String idNo;
    private final String name;
    private final String bankCardNo;
    private final String reserveMobile;

    RealNameAuthCallback(UserFourActivity activity, String idNo, String name, String bankCardNo, String reserveMobile) {
        this.activity = activity;
        this.idNo = idNo;
        this.name = name;
        this.bankCardNo = bankCardNo;
        this.reserveMobile = reserveMobile;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        UserPrefs.setReal_Name(name);
        UserPrefs.setIDCARDNUM(idNo);
        UserPrefs.setBANK_NUM(bankCardNo);
        UserPrefs.setRESERVEMOBILE(reserveMobile);
        // The verified flag is set only after all four values are stored, so a verified user
        // always has them in UserPrefs.
        UserPrefs.setAuth(true);
        ToastUtils.TextToast(activity, "认证成功", 200);
        activity.finish();
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        DialogHelper.dissmissProgressDialog();
        // backLayout is passed along with the message, unlike the other callbacks, which pass only
        // the activity.
        ExceptionTips.handlerException(activity, msg, activity.backLayout);
    }

    @Override
    public void checkNetConnection(String msg) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

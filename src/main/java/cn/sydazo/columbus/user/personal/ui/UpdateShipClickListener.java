package cn.sydazo.columbus.user.personal.ui;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.tools.CommonUtils;

/**
 * "立即更新船盘" of the expired-schedule dialog: opens the schedule update for the user's ships.
 */
class UpdateShipClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UpdateShipClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.goToUpdateShip(activity.shipList, activity);
        if (activity.shipUpdateDialog != null) {
            activity.shipUpdateDialog.dismiss();
        }
    }
}

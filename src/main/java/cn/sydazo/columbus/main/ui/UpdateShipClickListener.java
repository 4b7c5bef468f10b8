/*
 * Button handler for the update-ship dialog: it passes the fragment's ship list and activity to
 * the update-ship helper, then dismisses the dialog if it exists.
 */
package cn.sydazo.columbus.main.ui;

import android.content.DialogInterface;

import cn.sydazo.columbus.common.tools.CommonUtils;

//跳转更新船舶页面
class UpdateShipClickListener implements DialogInterface.OnClickListener {
    final AppHomeFragemnt fragment;

    UpdateShipClickListener(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.goToUpdateShip(fragment.shipInfos, fragment.activity);
        if (fragment.updateShipDialog != null) {
            fragment.updateShipDialog.dismiss();
        }
    }
}// onClickListener

/*
 * Turns a share-dialog choice into a WeChat share on the detail activity: position 0 passes 0 to
 * shareToWeChat, and every other position passes 1.
 */
package cn.sydazo.columbus.main.ui;

import cn.sydazo.columbus.common.tools.ShareAlertDialog;

class AdvertiseDetailShareCallback implements ShareAlertDialog.SelectCallBack
{

    final AdvertiseDetailActivity activity;

    AdvertiseDetailShareCallback(  AdvertiseDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void clickCallBack(int position) {
        if (position == 0) {
            activity.shareToWeChat(0);
        } else {
            activity.shareToWeChat(1);
        }
    }
}

/*
 * Passes the share dialog's chosen row to the activity's WeChat share: position 0 is sent as scene
 * 0, and every other position as scene 1.
 */
package cn.sydazo.columbus.weixin;

import cn.sydazo.columbus.common.tools.ShareAlertDialog;

class SelectCallBackListener implements ShareAlertDialog.SelectCallBack {

    final WXShareTestActivity activity;

    SelectCallBackListener(WXShareTestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void clickCallBack(int position) {
        // 0: 分享给好友, 1: 分享到朋友圈
        if(position == 0){
            activity.shareToWeChat(0);
        }else{
            activity.shareToWeChat(1);
        }
    }
}

package cn.sydazo.columbus.community.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.utils.DialogHelper;

/**
 * Feed screen updates: 1 after a page of topics was appended, 3 after a praise was counted.
 */
class CommunityHandler extends Handler {

    final CommunityActivity activity;

    CommunityHandler(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DialogHelper.dissmissProgressDialog();
                activity.setAdapter();
                activity.stopRefreshing();
                break;
            case 3:
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}

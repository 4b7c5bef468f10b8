package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.community.model.CommunityEntity;

/**
 * Praise of one feed row: the row is marked praised and its count goes up by one; code 201 means
 * the topic was praised before.
 */
class PraiseResponseCallback extends ResponseCallback {

    final CommunityActivity activity;
    private final int position;

    PraiseResponseCallback(CommunityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void handleResponse(String response) {
        CommunityEntity entity = activity.entities.get(position);
        entity.setZaned(true);
        entity.setGoodCnt(String.valueOf(Integer.parseInt(entity.getGoodCnt()) + 1));
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        if (code == 201) {
            Toast.makeText(activity, "您已点赞", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

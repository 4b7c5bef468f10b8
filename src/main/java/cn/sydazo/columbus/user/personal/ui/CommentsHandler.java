/*
 * Turns what 1 into a list refresh for SupplyCommentsActivity, running on the handler's thread;
 * other codes are ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.user.personal.supply.CommentListAdapter;

class CommentsHandler extends Handler {
    final SupplyCommentsActivity supplyCommentsActivity;

    CommentsHandler(SupplyCommentsActivity supplyCommentsActivity) {
        this.supplyCommentsActivity = supplyCommentsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A new CommentListAdapter is built over the same comments list on every refresh,
                // and setComments hands it that list again before the change notice.
                supplyCommentsActivity.adapter = new CommentListAdapter(supplyCommentsActivity.comments, supplyCommentsActivity);
                supplyCommentsActivity.adapter.setComments(supplyCommentsActivity.comments);
                supplyCommentsActivity.adapter.notifyDataSetChanged();
                // Ends the refreshing state once the data is rebound.
                supplyCommentsActivity.stopRefreshing();
                break;
            default:
                break;
        }
    }
}

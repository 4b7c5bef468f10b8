/*
 * Runs UI updates for CommunityInfoActivity on this handler's thread, choosing the work by message
 * code. It reads and writes the activity's community entity, reply list and views directly.
 * Callbacks post codes here and do not touch the views themselves: ReplyListCallback sends 4388
 * after loading replies, and PraiseCallback sends 3 after a successful praise.
 */
package cn.sydazo.columbus.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sydazo.columbus.R;

class CommunityInfoHandler extends Handler {

    final CommunityInfoActivity activity;

    CommunityInfoHandler(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 更新评论列表
            case 4388:
                // ReplyListCallback sends this after appending a page. The reply count falls
                // back to the loaded replies when no total is known or fewer are counted.
                String total = activity.community.getReplyCnt();
                // The isEmpty check short-circuits, so parseInt never sees a null or empty count.
                // For example, a total of "2" with 5 loaded replies is rewritten to "5", while "9"
                // with 5 loaded stays "9".
                if (TextUtils.isEmpty(total) || Integer.parseInt(total) < activity.replies.size()) {
                    activity.community.setReplyCnt(String.valueOf(activity.replies.size()));
                }
                activity.commentCountView.setText(activity.community.getReplyCnt());
                activity.setAdapter();
                activity.resetListState();
                break;
            // 点赞
            case 3:
                // Switches the icon and the count color to the praised style and shows the count
                // that PraiseCallback has already increased by one.
                activity.praiseButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.dianzan));
                activity.praiseCountView.setTextColor(activity.getResources().getColor(R.color.orange_color));
                activity.praiseCountView.setText(activity.community.getGoodCnt());
                break;
            case 333:
                activity.showKeyboard(activity.contentEdit);
                Bundle bundle = msg.getData();
                // The sender must put an int under "position" that indexes replies. That reply's
                // suid becomes the reply target, and ReplySubmitCallback sets it back to 0 after a
                // successful reply.
                activity.replyToUid = activity.replies.get(bundle.getInt("position")).getSuid();
                break;
        }
    }

}

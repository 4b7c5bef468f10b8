/*
 * Praise button handler for a feed row. It checks the network flag, then looks up the row's entity
 * in the activity's list. It either calls praise with the entity's id and the holder's position,
 * or shows an already-praised toast.
 */
package cn.sydazo.columbus.community.ui;

import android.view.View;
import android.widget.Toast;

import cn.sydazo.columbus.common.adapter.ViewHolder;

class PraiseClickListener implements View.OnClickListener {

    final CommunityListAdapter adapter;
    private final ViewHolder viewHolder;

    PraiseClickListener(CommunityListAdapter adapter, ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // 点赞
        if (!UILApplication.networkAvailable) {
            Toast.makeText(adapter.activity, "网络连接失败,请检查网络", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The entity is looked up with getPosition when the click happens, while praise
            // receives getmPosition.
            if (!adapter.activity.entities.get(viewHolder.getPosition()).isZaned()) {
                adapter.activity.praise(adapter.activity.entities.get(viewHolder.getPosition()).getId(), viewHolder.getmPosition());
            } else {
                Toast.makeText(adapter.activity, "您已点赞", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Styles RegionFilteringFragment's rows for the confirm view, reading the fragment's origin_name
 * and origin_cs.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class RegionConfirmAdapter extends BaseListAdapter<LocationEntity> {
    final RegionFilteringFragment regionFragment;

    RegionConfirmAdapter(RegionFilteringFragment regionFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.regionFragment = regionFragment;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        // A row turns blue with white text only when its name equals origin_name and origin_cs
        // holds at least two characters; with origin_cs empty, length 0 keeps every row gray with
        // black text.
        if (!info.getName().equals(this.regionFragment.origin_name) || this.regionFragment.origin_cs.getText().toString() == null || this.regionFragment.origin_cs.getText().toString().length() <= 1) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
            return;
        }
        holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
        holder.setFontColor(R.id.origon_item_name, Color.WHITE);
    }
}

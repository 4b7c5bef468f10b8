package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class RegionSelectionAdapter extends BaseListAdapter<LocationEntity> {
    final RegionFilteringFragment regionFragment;

    RegionSelectionAdapter(RegionFilteringFragment regionFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.regionFragment = regionFragment;
    }

    /**
     * Styles every row. Rows matching pendingName by name get blue with white text, so duplicate
     * names both light up. The rest get gray with black text.
     */
    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        if (info.getName().equals(this.regionFragment.origin_name)) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
            return;
        }
        holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
        holder.setFontColor(R.id.origon_item_name, Color.BLACK);
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class OriginColorAdapter extends BaseListAdapter<LocationEntity> {
    final OriginFragment originFragment;

    OriginColorAdapter(OriginFragment originFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.originFragment = originFragment;
    }

    /**
     * Sets colors on every row, so no row keeps earlier styling. The originName match gets blue
     * with white text. All other rows get gray with black text.
     */
    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        if (info.getName().equals(this.originFragment.originName)) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
            return;
        }
        holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
        holder.setFontColor(R.id.origon_item_name, Color.BLACK);
    }
}

/*
 * Draws each LocationEntity cell with its name, in blue with white text when the name equals
 * StartLand's origin_name and in gray with black text otherwise, the same rule LocationAdapter
 * applies.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class LocationHighlightAdapter extends BaseListAdapter<LocationEntity> {
    final StartLand startLand;

    LocationHighlightAdapter(StartLand startLand, Context context, List list, int resId) {
        super(context, list, resId);
        this.startLand = startLand;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity item) {
        holder.setText(R.id.origon_item_name, item.getName());
        // A name comparison: entries sharing a name are all highlighted, and a null name from
        // getName() would throw here.
        if (item.getName().equals(startLand.origin_name)) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
        } else {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
        }
    }
}

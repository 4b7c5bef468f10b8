/*
 * Binds each LocationEntity to a list cell that shows its name. The cell gets the blue shape with
 * white text when the name equals StartLand's origin_name, and the gray shape with black text
 * otherwise.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class LocationAdapter extends BaseListAdapter<LocationEntity> {
    final StartLand startLand;

    LocationAdapter(StartLand startLand, Context context, List list, int resId) {
        super(context, list, resId);
        this.startLand = startLand;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity item) {
        holder.setText(R.id.origon_item_name, item.getName());
        // Compares names, not ids, so entries sharing a name are all drawn as selected; getName()
        // must not return null here.
        if (item.getName().equals(startLand.origin_name)) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
        } else {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
        }
    }
}

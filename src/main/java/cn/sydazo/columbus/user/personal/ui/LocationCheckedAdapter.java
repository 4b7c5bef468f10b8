/*
 * Binds each LocationEntity to a list cell by name. A cell is drawn blue with white text only when
 * it matches StartLand's origin_name and origin_cs shows some text; every other cell is gray with
 * black text.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class LocationCheckedAdapter extends BaseListAdapter<LocationEntity> {
    final StartLand startLand;

    LocationCheckedAdapter(StartLand startLand, Context context, List list, int resId) {
        super(context, list, resId);
        this.startLand = startLand;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity item) {
        holder.setText(R.id.origon_item_name, item.getName());
        // highlight only once a city has been picked
        if (item.getName().equals(startLand.origin_name) && !startLand.origin_cs.getText().equals("")) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
        } else {
            // Also taken when the name matches but origin_cs is still empty. For example, right
            // after the first pick sets origin_name, that entry stays gray here, while
            // LocationAdapter would already draw it blue.
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
        }
    }
}

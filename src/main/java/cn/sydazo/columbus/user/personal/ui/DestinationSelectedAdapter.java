package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

/**
 * Destination's city list of a province (twin of RegionConfirmAdapter): a row is blue only when it is the picked name and a city is shown in origin_cs.
 */
class DestinationSelectedAdapter extends BaseListAdapter<LocationEntity> {
    final Destination destination;

    DestinationSelectedAdapter(Context context, Destination destination, List<LocationEntity> datas, int resId) {
        super(context, datas, resId);
        this.destination = destination;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        if (!info.getName().equals(this.destination.selectedName) || this.destination.origin_cs.getText().toString().length() <= 1) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
            return;
        }
        holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
        holder.setFontColor(R.id.origon_item_name, Color.WHITE);
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class OriginConfirmAdapter extends BaseListAdapter<LocationEntity> {
    final OriginFragment originFragment;

    OriginConfirmAdapter(OriginFragment originFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.originFragment = originFragment;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        // A row turns blue only when its name is originName and cityText holds more than one
        // character, which means a city has been chosen. Otherwise it is gray with black text.
        if (!info.getName().equals(this.originFragment.originName) || this.originFragment.cityText.getText().toString() == null || this.originFragment.cityText.getText().toString().length() <= 1) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
            return;
        }
        holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
        holder.setFontColor(R.id.origon_item_name, Color.WHITE);
    }
}

package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.graphics.Color;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

/**
 * Gives the row whose name equals originName the blue shape and white text.
 * Other rows are left as convert receives them. Rows with the same name all highlight.
 */
class OriginHighlightAdapter extends BaseListAdapter<LocationEntity> {
    final OriginFragment originFragment;

    OriginHighlightAdapter(OriginFragment originFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.originFragment = originFragment;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        if (info.getName().equals(this.originFragment.originName)) {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
            holder.setFontColor(R.id.origon_item_name, Color.WHITE);
        } else {
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
            holder.setFontColor(R.id.origon_item_name, Color.BLACK);
        }
    }
}

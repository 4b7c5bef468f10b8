/*
 * Styles RegionFilteringFragment's rows by background alone: the row whose name equals the
 * fragment's origin_name gets the blue shape, every other row the gray one.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.tools.LogHelper;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class RegionHighlightAdapter extends BaseListAdapter<LocationEntity> {
    final RegionFilteringFragment regionFragment;

    RegionHighlightAdapter(RegionFilteringFragment regionFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.regionFragment = regionFragment;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        holder.setText(R.id.origon_item_name, info.getName());
        if (info.getName().equals(this.regionFragment.origin_name)) {
            // Each match is logged as the row name and origin_name joined by "---".
            LogHelper.jLog().e(info.getName() + "---" + this.regionFragment.origin_name);
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_blue_list);
        } else {
            // No font color is set in either branch, so text color is left as the view already has
            // it.
            holder.setBgColor(R.id.origon_item_name, R.drawable.shape_button_gray_list);
        }
    }
}

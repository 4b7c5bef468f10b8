/*
 * Binds LocationEntity rows for ProvincesFragment by writing each entity's name into
 * origon_item_name.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.login.model.LocationEntity;

import java.util.List;

class ProvincesAdapter extends BaseListAdapter<LocationEntity> {
    final ProvincesFragment provincesFragment;

    ProvincesAdapter(ProvincesFragment provincesFragment, Context context, List datas, int resId) {
        super(context, datas, resId);
        this.provincesFragment = provincesFragment;
    }

    @Override
    public void convert(ViewHolder holder, LocationEntity info) {
        // Only the text is set here; background and font color are left untouched, unlike the
        // Origin and Region adapters.
        holder.setText(R.id.origon_item_name, info.getName());
    }
}

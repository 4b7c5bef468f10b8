/*
 * Adapter for ShipTagTipDialog lists that binds each ModelCommon's name into the row layout's
 * powindowp_textview through BaseListAdapter's convert callback.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

class TipTextAdapter extends BaseListAdapter<ModelCommon> {

    final ShipTagTipDialog.Builder builder;

    TipTextAdapter(
            final ShipTagTipDialog.Builder builder,
            Context context,
            List<ModelCommon> list,
            int layoutId) {

        super(context, list, layoutId);
        this.builder = builder;

    }

    @Override
    public void convert(ViewHolder holder, ModelCommon item) {
        // Only the name is shown; unlike ShipTagAdapter, the item state does not affect the row.
        holder.setText(R.id.powindowp_textview, item.getName());
    }
}

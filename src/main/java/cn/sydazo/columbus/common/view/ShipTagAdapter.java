package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.main.model.ModelCommon;

import java.util.List;

/**
 * Renders the ship tag list for ShipTagTipDialog. Each row shows the item's name and one of two
 * marker drawables chosen from the item's state.
 */
class ShipTagAdapter extends BaseListAdapter<ModelCommon> {

    final ShipTagTipDialog.Builder builder;

    ShipTagAdapter(
            final ShipTagTipDialog.Builder builder,
            Context context,
            List<ModelCommon> list,
            int layoutId) {

        super(context, list, layoutId);
        this.builder = builder;
    }

    @Override
    public void convert(ViewHolder holder, ModelCommon item) {

        ImageView selectView = (ImageView) holder.getView(R.id.iv_select_tag);
        // State 0 gets one drawable and every other value gets the other. After
        // notifyDataSetChanged, the single row that ShipTagItemClickListener set to 1 stands apart
        // from the rows it reset to 0.
        if (item.getState() == 0) {
            selectView.setBackgroundResource(R.drawable
                    .chuan_wo_quanw_172x);
        } else {
            selectView.setBackgroundResource(R.drawable
                    .chuan_wo_quan_152x);
        }
        holder.setText(R.id.tv_name, item.getName());
    }
}

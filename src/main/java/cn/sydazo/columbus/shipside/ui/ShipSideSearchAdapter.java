/*
 * Binds one ShipSideModel to a row of the search results. The row shows the name, the lift
 * capacity and dock tonnage with a "吨" suffix, a warehousing badge, the address, and longitude and
 * latitude on one line.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

import java.util.List;

class ShipSideSearchAdapter extends BaseListAdapter<ShipSideModel> {

    final ShipSideSearchActivity activity;

    ShipSideSearchAdapter(ShipSideSearchActivity activity, Context context, List<ShipSideModel> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, ShipSideModel item) {

        holder.setText(R.id.tv_shipside_name, item.getName());
        // 装载重量
        holder.setText(R.id.tv_dz, item.getLiftcapacity() + "吨");
        // 船舶吨位
        holder.setText(R.id.tv_cz, item.getDocktonnage() + "吨");
        // 能否仓储
        TextView tvCc = (TextView) holder.getView(R.id.tv_cc);
        // A warehousing value of 0 hides the badge, so only rows with any other value show "可仓储"
        // on the yes background. For 0, the no text and background are still set on the hidden
        // view.
        if (item.getWarehousing() == 0) {
            tvCc.setVisibility(View.GONE);
            tvCc.setText("无仓储");
            tvCc.setBackgroundResource(R.drawable.shipside_cc_no_shape);
        } else {
            tvCc.setVisibility(View.VISIBLE);
            tvCc.setText("可仓储");
            tvCc.setBackgroundResource(R.drawable.shipside_cc_yes_shape);
        }

        // 港口地址
        holder.setText(R.id.tv_address, item.getAddress());
        // 经纬度
        holder.setText(R.id.tv_location, "经度：" + item.getLongitudedms() + "；纬度：" + item.getLatitudedms());
    }
}

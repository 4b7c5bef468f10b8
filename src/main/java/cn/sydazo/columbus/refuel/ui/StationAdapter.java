package cn.sydazo.columbus.refuel.ui;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;

import java.util.List;

/**
 * Binds one oil price entry per row; keeps the fragment to reach its activity's resources and to
 * start the reservation screen for a result.
 */
class StationAdapter extends BaseListAdapter<OilPriceInfo> {
    final RefuelFragment refuelFragment;

    StationAdapter(RefuelFragment refuelFragment, Context paramContext, List paramList, int layoutId) {
        super(paramContext, paramList, layoutId);

        this.refuelFragment = refuelFragment;
    }

    @Override
    public void convert(ViewHolder paramViewHolder, OilPriceInfo paramBusStationItem) {
        paramViewHolder.setText(R.id.tv_station_name, paramBusStationItem.getName());
        paramViewHolder.setText(R.id.tv_address, paramBusStationItem.getAddress());
        paramViewHolder.setText(R.id.tv_count, "被预约" + paramBusStationItem.getPcount() + "次");
        paramViewHolder.setText(R.id.tv_yhj_price, CommonUtils.formatFloat(paramBusStationItem.getPromotion()));

        TextView localTextView = (TextView) paramViewHolder.getView(R.id.tv_scj);
        localTextView.setText("市场价：" + CommonUtils.formatFloat(paramBusStationItem.getPrice()) + "元／吨");
        localTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Rows are recycled, so every branch below must set the tag background; otherwise a reused
        // row would keep the previous station's tag.
        ImageView localImageView = (ImageView) paramViewHolder.getView(R.id.iv_tag);

        // Icon values 1, 2 and 3 all show the same drawable; any other value, including 0, gets a
        // plain white background.
        if (paramBusStationItem.getIcon() == 1) {
            localImageView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else if (paramBusStationItem.getIcon() == 2) {
            localImageView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else if (paramBusStationItem.getIcon() == 3) {
            localImageView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else {
            localImageView.setBackgroundColor(this.refuelFragment.getActivity().getResources().getColor(R.color.white));
        }

        ((ImageView) paramViewHolder.getView(R.id.iv_yy)).setOnClickListener(new StationClickListener(this, paramBusStationItem));
    }
}

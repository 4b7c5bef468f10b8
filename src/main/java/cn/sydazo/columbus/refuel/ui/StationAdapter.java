/*
 * Binds each OilPriceInfo to a row of RefuelFragment's station list: name, address, booking count,
 * promotion price, and the market price drawn struck through. Each row's booking button gets a new
 * StationClickListener holding that row's station. Because of this, a tap reserves the station
 * currently shown, even in a recycled view.
 */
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

class StationAdapter extends BaseListAdapter<OilPriceInfo> {
    final RefuelFragment refuelFragment;

    StationAdapter(RefuelFragment refuelFragment, Context context, List stations, int layoutId) {
        super(context, stations, layoutId);

        this.refuelFragment = refuelFragment;
    }

    @Override
    public void convert(ViewHolder holder, OilPriceInfo station) {
        holder.setText(R.id.tv_station_name, station.getName());
        holder.setText(R.id.tv_address, station.getAddress());
        holder.setText(R.id.tv_count, "被预约" + station.getPcount() + "次");
        holder.setText(R.id.tv_yhj_price, CommonUtils.formatFloat(station.getPromotion()));

        TextView marketPriceView = (TextView) holder.getView(R.id.tv_scj);
        marketPriceView.setText("市场价：" + CommonUtils.formatFloat(station.getPrice()) + "元／吨");
        // setFlags replaces the paint's flags with the strike-through flag instead of adding it to
        // the existing ones.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView tagView = (ImageView) holder.getView(R.id.iv_tag);

        // Icon values 1, 2 and 3 set the tag drawable. Any other value paints a white background,
        // which also clears a tag left on a recycled row.
        if (station.getIcon() == 1) {
            tagView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else if (station.getIcon() == 2) {
            tagView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else if (station.getIcon() == 3) {
            tagView.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
        } else {
            tagView.setBackgroundColor(this.refuelFragment.getActivity().getResources().getColor(R.color.white));
        }

        ((ImageView) holder.getView(R.id.iv_yy)).setOnClickListener(new StationClickListener(this, station));
    }
}

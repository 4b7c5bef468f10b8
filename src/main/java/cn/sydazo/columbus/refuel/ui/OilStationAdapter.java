/*
 * Binds each OilPriceInfo to a list row for RefuelActivity: name, address, reservation count,
 * promotion price and a struck-through market price. Both price labels take their unit from the
 * activity's current unit field. The row's tag image is chosen from the station's icon code, and
 * its reservation icon is wired to a ReserveClickListener carrying that station.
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

class OilStationAdapter extends BaseListAdapter<OilPriceInfo> {
	final RefuelActivity activity;

	OilStationAdapter(RefuelActivity refuelactivity, Context m,
			List<OilPriceInfo> stations, int mItemLayoutId) {
		super(m, stations, mItemLayoutId);
		activity = refuelactivity;
	}

	@Override
	public void convert(ViewHolder holder, OilPriceInfo station) {
		holder.setText(R.id.tv_station_name, station.getName());
		holder.setText(R.id.tv_address, station.getAddress());
		// For example, a pcount of 12 is shown as "被预约12次".
		holder.setText(R.id.tv_count, (new StringBuilder("被预约"))
				.append(station.getPcount()).append("次").toString());
		holder.setText(R.id.tv_yhj_price,
				CommonUtils.formatFloat(station.getPromotion()));
		TextView scj = (TextView) holder.getView(R.id.tv_scj);
		scj.setText((new StringBuilder("市场价：")).append(
				CommonUtils.formatFloat(station.getPrice())).append("元／")
				.append(activity.unit).toString());
		holder.setText(R.id.tv_yhj_p_t, (new StringBuilder("元/")).append(activity.unit)
				.toString());
		// Strikes through the market price so it reads as the price the promotion replaces.
		scj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		ImageView ivTag = (ImageView) holder.getView(R.id.iv_tag);
		// Icon codes 1, 2 and 3 all get the same drawable; any other code gives a plain white
		// background instead.
		if (station.getIcon() == 1)
			ivTag.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
		else if (station.getIcon() == 2)
			ivTag.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
		else if (station.getIcon() == 3)
			ivTag.setBackgroundResource(R.drawable.chuan_jiayou_liebiao_152x);
		else
			ivTag.setBackgroundColor(activity.getResources().getColor(R.color.white));
		ImageView yy = (ImageView) holder.getView(R.id.iv_yy);
		// A new listener is made on each bind, so a tap always opens the station shown in this
		// row.
		yy.setOnClickListener(new ReserveClickListener(this, station));
	}
}

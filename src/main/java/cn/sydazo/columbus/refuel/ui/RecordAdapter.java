package cn.sydazo.columbus.refuel.ui;

import android.content.Context;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.refuel.model.OilOrderItem;

import java.util.List;

/**
 * Shows one oil order; whole amounts drop the decimal part.
 */
class RecordAdapter extends BaseListAdapter<OilOrderItem> {
    final RefuelRecordActivity recordActivity;

    RecordAdapter(RefuelRecordActivity refuelRecordActivity, Context paramContext, List paramList, int layoutId) {
        super(paramContext, paramList, layoutId);
        this.recordActivity = refuelRecordActivity;
    }

    @Override
    public void convert(ViewHolder paramViewHolder, OilOrderItem paramBusStationItem) {
        paramViewHolder.setText(R.id.tv_station, paramBusStationItem.getStation());
        View localView = paramViewHolder.getView(R.id.ll_price);

        // The price block is shown only when a sum exists; a non-numeric sum leaves it visible
        // with empty money text.
        if (paramBusStationItem.getSum() == null)
            localView.setVisibility(View.GONE);
        else
            localView.setVisibility(View.VISIBLE);
        // An amount of "12.0" shows as "12", while "12.50" shows as "12.5", since the parsed float
        // is printed.
        if ((paramBusStationItem.getAmount() != null) && (StringUtils.isFloat(paramBusStationItem.getAmount()))) {
            float f = Float.parseFloat(paramBusStationItem.getAmount());
            int intPart = (int) f;

            if (0.0F == f - intPart) {
                paramViewHolder.setText(R.id.tv_amount, String.valueOf(intPart));
            } else {
                paramViewHolder.setText(R.id.tv_amount, String.valueOf(f));
            }
        } else {
            paramViewHolder.setText(R.id.tv_amount, "");
        }

        paramViewHolder.setText(R.id.tv_unit, this.recordActivity.getUnitById(paramBusStationItem.getOilc()));
        // Unlike the amount, a non-whole sum keeps the server's own text: "12.50" shows as
        // "12.50元", "12.0" as "12元".
        if ((paramBusStationItem.getSum() != null) && (StringUtils.isFloat(paramBusStationItem.getSum()))) {
            float f = Float.parseFloat(paramBusStationItem.getSum());
            int intPart = (int) f;

            if (0.0F == f - intPart)
                paramViewHolder.setText(R.id.tv_money, new StringBuilder(String.valueOf(String.valueOf(intPart))).append("元").toString());
            else {
                paramViewHolder.setText(R.id.tv_money, new StringBuilder(String.valueOf(paramBusStationItem.getSum())).append("元").toString());
            }

        } else {
            paramViewHolder.setText(R.id.tv_money, "");
        }

        paramViewHolder.setText(R.id.tv_date, paramBusStationItem.getFtime());
        paramViewHolder.setText(R.id.tv_address, paramBusStationItem.getAddress());
    }
}

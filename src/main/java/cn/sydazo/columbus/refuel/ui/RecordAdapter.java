/*
 * Binds each OilOrderItem to a row of the refuel-record list. Station, date and address are copied
 * as they are; quantity and money are formatted so whole numbers lose their decimal part. The unit
 * comes from the owning RefuelRecordActivity's getUnitById, keyed by the item's oilc value. A
 * value that is null or not a float clears its text.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Context;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.refuel.model.OilOrderItem;

import java.util.List;

class RecordAdapter extends BaseListAdapter<OilOrderItem> {
    final RefuelRecordActivity recordActivity;

    RecordAdapter(RefuelRecordActivity refuelRecordActivity, Context context, List records, int layoutId) {
        super(context, records, layoutId);
        this.recordActivity = refuelRecordActivity;
    }

    @Override
    public void convert(ViewHolder holder, OilOrderItem record) {
        holder.setText(R.id.tv_station, record.getStation());
        View priceLayout = holder.getView(R.id.ll_price);

        // The price block is hidden only when sum is null; a non-numeric sum keeps it visible with
        // empty money text.
        if (record.getSum() == null)
            priceLayout.setVisibility(View.GONE);
        else
            priceLayout.setVisibility(View.VISIBLE);
        // Example: amount "12.0" parses to 12.0, intPart is 12 and the difference is 0, so "12" is
        // shown; "12.50" gives 12.5 and shows "12.5".
        if ((record.getAmount() != null) && (StringUtils.isFloat(record.getAmount()))) {
            float f = Float.parseFloat(record.getAmount());
            int intPart = (int) f;

            if (0.0F == f - intPart) {
                holder.setText(R.id.tv_amount, String.valueOf(intPart));
            } else {
                holder.setText(R.id.tv_amount, String.valueOf(f));
            }
        } else {
            holder.setText(R.id.tv_amount, "");
        }

        holder.setText(R.id.tv_unit, this.recordActivity.getUnitById(record.getOilc()));
        if ((record.getSum() != null) && (StringUtils.isFloat(record.getSum()))) {
            float f = Float.parseFloat(record.getSum());
            int intPart = (int) f;

            if (0.0F == f - intPart)
                holder.setText(R.id.tv_money, new StringBuilder(String.valueOf(String.valueOf(intPart))).append("元").toString());
            else {
                // Unlike the amount, a fractional sum shows its original string, so "12.50"
                // becomes "12.50元", while "12.0" becomes "12元".
                holder.setText(R.id.tv_money, new StringBuilder(String.valueOf(record.getSum())).append("元").toString());
            }

        } else {
            holder.setText(R.id.tv_money, "");
        }

        holder.setText(R.id.tv_date, record.getFtime());
        holder.setText(R.id.tv_address, record.getAddress());
    }
}

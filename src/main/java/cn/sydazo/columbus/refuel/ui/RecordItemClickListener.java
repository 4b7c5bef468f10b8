/*
 * Opens the detail screen for an order tapped in the refuel-record list. The activity's status
 * picks the target screen and the id passed: status 0 opens PreOilOrderDetailActivity with the
 * order's poid. Any other status opens OilOrderDetailActivity with its oid.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.refuel.model.OilOrderItem;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    RecordItemClickListener(RefuelRecordActivity refuelRecordActivity) {
        this.recordActivity = refuelRecordActivity;
    }

    final RefuelRecordActivity recordActivity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while no records are loaded, and on the header at position 0.
        if (recordActivity.records.size() > 0 && position > 0) {
            // List positions are one ahead of records: position 1 maps to records[0].
            OilOrderItem record = recordActivity.records.get(position - 1);
            Intent intent;
            // Both screens read the same "oId" extra, so which id it holds depends only on status.
            if (recordActivity.status == 0) {
                intent = new Intent(recordActivity, PreOilOrderDetailActivity.class);
                intent.putExtra("oId", record.getPoid());
            } else {
                intent = new Intent(recordActivity, OilOrderDetailActivity.class);
                intent.putExtra("oId", record.getOid());
            }

            recordActivity.startActivity(intent);
            // The transition is set right after startActivity, pairing a right slide-in with a
            // left slide-out.
            recordActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}

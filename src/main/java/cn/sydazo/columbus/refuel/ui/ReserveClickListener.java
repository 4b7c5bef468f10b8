/*
 * Opens RefuelReservationActivity for the station of the tapped row. It passes that station,
 * RefuelActivity's current unit and its oil type name as the extras the reservation screen reads
 * in initData. The screen is started for a result with request code 1.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.refuel.model.OilPriceInfo;

class ReserveClickListener implements View.OnClickListener {
    final OilStationAdapter adapter;
    private final OilPriceInfo station;

    ReserveClickListener(OilStationAdapter oilstationadapter, OilPriceInfo pi) {
        super();
        adapter = oilstationadapter;
        station = pi;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity,
                RefuelReservationActivity.class);
        // Putting OilPriceInfo in an extra requires it to be Serializable or Parcelable.
        i.putExtra("oilStation", station);
        i.putExtra("unit", adapter.activity.unit);
        i.putExtra("selectOilTypeName", adapter.activity.oilName);
        adapter.activity.startActivityForResult(i, 1);
        adapter.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}

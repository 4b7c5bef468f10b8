/*
 * Starts RefuelReservationActivity for one station in the station list, passing the station and
 * the fragment's selected oil type name as extras.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.view.View;

import cn.sydazo.columbus.refuel.model.OilPriceInfo;

class StationClickListener
        implements View.OnClickListener {
    StationClickListener(StationAdapter stationAdapter, OilPriceInfo oilPriceInfo) {
        this.stationAdapter = stationAdapter;
        this.station = oilPriceInfo;
    }

    final StationAdapter stationAdapter;

    private final OilPriceInfo station;

    @Override
    public void onClick(View ignored) {
        Intent intent = new Intent((stationAdapter.refuelFragment.getActivity()), RefuelReservationActivity.class);
        intent.putExtra("oilStation", this.station);
        intent.putExtra("selectOilTypeName", stationAdapter.refuelFragment.oilName);
        // It is launched from the fragment with request code 1, so the fragment's onActivityResult
        // receives the RESULT_OK that ReservationCallback sets.
        stationAdapter.refuelFragment.startActivityForResult(intent, 1);
    }
}

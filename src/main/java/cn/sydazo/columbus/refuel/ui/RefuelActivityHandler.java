/*
 * Runs RefuelActivity's message codes. 222 opens RefuelRecordActivity with a slide animation. 274,
 * sent by OilStationPageCallback after each page, refreshes the station list and stops loading.
 * 23232 selects the oil type whose index is the "position" int in the message data.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.refuel.model.OilType;

class RefuelActivityHandler extends Handler {
    final RefuelActivity activity;

    RefuelActivityHandler(RefuelActivity refuelactivity) {
        super();
        activity = refuelactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 222:
                Intent intent = new Intent(activity,
                        RefuelRecordActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case 274:
                activity.refreshAdapter();
                activity.stopLoading();
                break;
            case 23232:
                // A missing "position" key reads as 0, which selects the first oil type.
                int pos = msg.getData().getInt("position");
                activity.selectOilType(activity.oilTypes.get(pos));
                break;
        }
    }
}

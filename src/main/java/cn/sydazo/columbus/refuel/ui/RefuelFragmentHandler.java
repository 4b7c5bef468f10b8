/*
 * Runs the same three message codes as the activity handler, but for RefuelFragment. Code 222
 * starts RefuelRecordActivity from the fragment's host activity with no transition animation.
 */
package cn.sydazo.columbus.refuel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.refuel.model.OilType;

class RefuelFragmentHandler extends Handler {
    final RefuelFragment fragment;

    RefuelFragmentHandler(RefuelFragment refuelFragment) {
        super();
        fragment = refuelFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 222:
                Intent intent = new Intent(fragment.getActivity(),
                        RefuelRecordActivity.class);
                fragment.getActivity().startActivity(intent);
                break;
            case 274:
                fragment.refreshAdapter();
                fragment.stopLoading();
                break;
            case 23232:
                // A missing "position" key reads as 0, the first oil type.
                int pos = msg.getData().getInt("position");
                fragment.selectOilType(fragment.oilTypes.get(pos));
                break;
        }
    }
}

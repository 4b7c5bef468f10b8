/*
 * Handler for OilOrderDetailActivity that reacts only to code 100, which OilOrderCallback sends
 * after storing an order, by calling showDetail; other codes are ignored.
 */
package cn.sydazo.columbus.refuel.ui;

import android.os.Handler;
import android.os.Message;

class OilOrderDetailHandler extends Handler {
    final OilOrderDetailActivity activity;

    OilOrderDetailHandler(OilOrderDetailActivity oilorderdetailactivity) {
        super();
        activity = oilorderdetailactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.showDetail();
                break;
        }
    }
}

/*
 * Handler for PreOilOrderDetailActivity that only acts on code 100, sent by PreOilOrderCallback
 * once an order is stored, by calling showDetail.
 */
package cn.sydazo.columbus.refuel.ui;

import android.os.Handler;
import android.os.Message;

class PreOilOrderHandler extends Handler {
    final PreOilOrderDetailActivity activity;

    PreOilOrderHandler(PreOilOrderDetailActivity preoilorderdetailactivity) {
        super();
        activity = preoilorderdetailactivity;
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

/*
 * Reacts to message 0 from the ship-detail callback by calling activity.bindShipData and then
 * closing the progress dialog. All other codes are ignored.
 */
package cn.sydazo.columbus.main.ui;

import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.utils.DialogHelper;

class OrderShipDetailHandler extends Handler
{

    final OrderShipDetailActivity activity;
    OrderShipDetailHandler( OrderShipDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message what) {
        switch (what.what)
        {
            case 0:
            {
                activity.bindShipData();
                DialogHelper.dissmissProgressDialog();
            }
            break;
        }
    }
}

/*
 * Main-thread Handler that, on message 34, asks AddAirLine to rebuild its list adapter; it ignores
 * every other message code.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Handler;
import android.os.Message;

class AirLineHandler extends Handler {
    final AddAirLine airLine;

    AirLineHandler(AddAirLine airLine) {
        this.airLine = airLine;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 34:
                airLine.setAdapter();
                break;
            default:
                break;
        }
    }
}

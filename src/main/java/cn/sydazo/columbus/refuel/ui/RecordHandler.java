/*
 * Refreshes the record list on the handler's thread: message 274 pushes the activity's records
 * into the adapter, redraws the list and ends the loading indicator.
 */
package cn.sydazo.columbus.refuel.ui;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
    RecordHandler(RefuelRecordActivity refuelRecordActivity) {
        this.recordActivity = refuelRecordActivity;
    }

    final RefuelRecordActivity recordActivity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // All other message codes are ignored; RecordListCallback sends 274 after each page.
            case 274:
                recordActivity.adapter.setmDatas(recordActivity.records);
                recordActivity.adapter.notifyDataSetChanged();
                recordActivity.stopLoading();
        }
    }
}

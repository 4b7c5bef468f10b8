/*
 * Runs list updates for ShipSideSearchActivity on the thread whose looper it was created on.
 * Message 274 pushes the activity's docks into its adapter and ends the pull refresh. Message 1234
 * clears the keyword, resets pageIndex to 0, empties the list and loads again from the first page.
 */
package cn.sydazo.columbus.shipside.ui;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {

    final ShipSideSearchActivity activity;

    SearchHandler(ShipSideSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 274:
                activity.dockAdapter.setmDatas(activity.docks);
                activity.dockAdapter.notifyDataSetChanged();
                activity.stopListRefresh();
                break;
            case 1234:
                activity.keyword = null;
                activity.pageIndex.set(0);
                activity.docks.clear();
                activity.dockAdapter.notifyDataSetInvalidated();
                activity.loadDocks();
                break;
        }
    }
}

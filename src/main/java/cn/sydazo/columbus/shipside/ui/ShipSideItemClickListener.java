/*
 * Opens ShipSideDetailActivity for a tapped dock in the search list. It passes the dock's id under
 * "id" and slides the new screen in from the right.
 */
package cn.sydazo.columbus.shipside.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.shipside.model.ShipSideModel;

class ShipSideItemClickListener implements OnItemClickListener {

    final ShipSideSearchActivity activity;

    ShipSideItemClickListener(ShipSideSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表首项为头部，数据从位置1开始
        if (position > 0 && position <= activity.docks.size()) {
            // The header takes position 0, so position 1 maps to docks.get(0). Positions past
            // docks.size() are skipped by the bounds check.
            ShipSideModel item = activity.docks.get(position - 1);
            Intent intent = new Intent(activity, ShipSideDetailActivity.class);
            intent.putExtra("id", item.getId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}

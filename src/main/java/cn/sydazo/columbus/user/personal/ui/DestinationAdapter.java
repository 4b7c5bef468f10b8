/*
 * List adapter over destination location ids for UpdatelLandView. The data list keeps the raw
 * Integer ids, and each id becomes text only when its row is drawn: landView.getLocationName
 * resolves it into tv_name.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import java.util.List;

class DestinationAdapter extends BaseListAdapter<Integer> {
    final UpdatelLandView landView;

    DestinationAdapter(UpdatelLandView landView, Context context, List<Integer> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.landView = landView;
    }

    @Override
    public void convert(ViewHolder helper, Integer item) {
        helper.setText(R.id.tv_name, landView.getLocationName(item));
    }
}

/*
 * Tapping a row in UpdatelLandView's destination list removes that destination id and redraws the
 * list.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.view.View;
import android.widget.AdapterView;

class DestinationRemoveListener implements AdapterView.OnItemClickListener {
    final UpdatelLandView landView;

    DestinationRemoveListener(UpdatelLandView landView) {
        this.landView = landView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // remove(position) binds to the int overload, so it deletes the entry at that index rather
        // than an Integer equal to it.
        if (landView.destinationIds != null && position < landView.destinationIds.size()){
            landView.destinationIds.remove(position);
            landView.destAdapter.setmDatas(landView.destinationIds);
            landView.destAdapter.notifyDataSetChanged();
        }
    }
}

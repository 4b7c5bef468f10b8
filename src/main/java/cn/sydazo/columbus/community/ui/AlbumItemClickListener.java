/*
 * Links ImageAdapter toggle clicks to the shared ImageSelection.selected list, keeps the cell's
 * check mark in step, and asks the activity to refresh its OK button after each accepted change.
 */
package cn.sydazo.columbus.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sydazo.columbus.community.adapter.ImageAdapter;
import cn.sydazo.columbus.community.util.AppManager;
import cn.sydazo.columbus.community.util.ImageSelection;
import cn.sydazo.columbus.community.util.ResourceUtil;

/**
 * Selects or deselects one album picture; at most AppManager.maxCount can be selected.
 */
class AlbumItemClickListener implements ImageAdapter.OnItemClickListener {

    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton) {
        // isChecked is the new state. Turning a picture on when the list already holds maxCount
        // items, such as a tenth with a limit of 9, undoes the toggle and shows a toast.
        if (isChecked && ImageSelection.selected.size() >= AppManager.maxCount) {
            toggleButton.setChecked(false);
            chooseButton.setVisibility(View.GONE);
            Toast.makeText(activity, ResourceUtil.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isChecked) {
            chooseButton.setVisibility(View.VISIBLE);
            ImageSelection.selected.add(activity.images.get(position));
        } else {
            chooseButton.setVisibility(View.GONE);
            // Removal goes through the activity rather than through the list directly.
            activity.deselectImage(activity.images.get(position));
        }
        activity.isShowOkBt();
    }
}

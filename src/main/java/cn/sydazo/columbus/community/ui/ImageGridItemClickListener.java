/*
 * Handles taps on the posting page's picture grid, which the check below treats as
 * SelectedPhotos.items followed by one add tile. The tile slides the camera/album popup up from
 * the bottom, and a picture opens GalleryActivity at its index with the text typed so far.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.util.SelectedPhotos;

/**
 * The posting grid: the add tile opens the camera/album popup, a picture opens the preview
 * (GalleryActivity, back to the album) at that picture.
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {

    final SendMessageActivity activity;

    ImageGridItemClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three pictures chosen, positions 0 to 2 are pictures and 3 is the add tile.
        if (position == SelectedPhotos.items.size()) {
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            intent.putExtra("position", "1");
            // "ID" is the index into SelectedPhotos.items.
            intent.putExtra("ID", position);
            intent.putExtra("content", activity.contentEdit.getText().toString());
            activity.startActivity(intent);
        }
    }
}

/*
 * Grid adapter for the thumbnails inside a feed row, where each item is an image URL. Each image
 * is shown square at the activity's image height, center-cropped, and loaded with the feed
 * activity's display options and animation listener, which it reaches through the owning
 * CommunityListAdapter.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class PicGridAdapter extends BaseListAdapter<String> {

    final CommunityListAdapter adapter;

    PicGridAdapter(CommunityListAdapter adapter, Context context, List<String> list, int resourceId) {
        super(context, list, resourceId);
        this.adapter = adapter;
    }

    @Override
    public void convert(ViewHolder viewHolder, String item) {
        ImageView imageView = viewHolder.getView(R.id.item_grida_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height both take getImageHeight, so every cell is square. The params object is
        // changed in place and then set back on the view so the new size takes effect.
        params.width = adapter.activity.getImageHeight();
        params.height = adapter.activity.getImageHeight();
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(item, imageView, adapter.activity.displayOptions, adapter.activity.animateListener);
    }
}

/*
 * Grid adapter for the post-detail screen that treats each item as an image URL. It loads the
 * image into the cell's image view using the activity's display options and image listener.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Context;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class InfoPicGridAdapter extends BaseListAdapter<String> {

    final CommunityInfoActivity activity;

    InfoPicGridAdapter(CommunityInfoActivity activity, Context context, List<String> list, int resourceId) {
        super(context, list, resourceId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, String item) {
        ImageView imageView = viewHolder.getView(R.id.item_grida_image);
        // The view is not resized here, unlike in PicGridAdapter, so the cell layout decides the
        // image size.
        ImageLoader.getInstance().displayImage(item, imageView,
                activity.displayOptions, activity.imageListener);
    }
}

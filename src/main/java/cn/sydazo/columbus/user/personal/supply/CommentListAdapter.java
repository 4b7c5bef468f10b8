/*
 * Binds a list of ShipComment records to list rows, showing each comment's date, author name, text
 * and avatar. getView reuses recycled rows through a CommentViewHolder kept in the view tag, so
 * the four child lookups happen only when a row is first inflated. Avatars load through the shared
 * ImageLoader with options built once in the constructor, which use one drawable for the loading,
 * empty and failed states and cache in memory and on disk. A static listener fades each image URI
 * in only the first time it finishes loading, across all instances of this adapter.
 */
package cn.sydazo.columbus.user.personal.supply;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.user.personal.model.ShipComment;
import cn.sydazo.columbus.user.personal.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布供应评论项适配器
 */
public class CommentListAdapter extends BaseAdapter {
    /** 资源集 */
    private List<ShipComment> comments;
    /** 上下文对象 */
    private Context context;

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * One listener instance serves every row, and its record of animated URIs is static, so it is
     * shared by all adapters of this class.
     */
    private ImageLoadingListener displayListener = new CommentImageFadeListener();

    public CommentListAdapter(List<ShipComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.quanzi_xiangqing_touxiang_03)
                .showImageForEmptyUri(R.drawable.quanzi_xiangqing_touxiang_03)
                .showImageOnFail(R.drawable.quanzi_xiangqing_touxiang_03)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * A null list counts as empty, so the list view shows no rows and never asks getView for a
     * position.
     */
    public int getCount() {
        if (this.comments == null || this.comments.size() < 1) {
            return 0;
        }
        return this.comments.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The position indexes comments directly, and getCount keeps it below comments.size().
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipComment comment = this.comments.get(position);
        CommentViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // children cached in a holder on the tag; otherwise the holder is reused, and every view
        // below is overwritten so nothing from the previous comment survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.supply_comment_item, null);
            viewHolder = new CommentViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.common_date);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.common_userName);
            viewHolder.content = (TextView) convertView.findViewById(R.id.common_text);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.common_user_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        // Values of at least ten characters are shown, cut to their first ten characters;
        // shorter or null values clear the date view.
        if (comment.getCtime() != null && comment.getCtime().length() >= 10) {
            viewHolder.date.setText(comment.getCtime().substring(0, 10));
        } else {
            viewHolder.date.setText("");
        }

        // With no avatar path the fallback drawable is set as background and displayImage still
        // runs with a null URI, so the options show the empty-URI image and replace any image left
        // on a recycled row.
        if (comment.getAvatarpath() != null) {
            ImageLoader.getInstance().displayImage(comment.getAvatarpath(), viewHolder.avatar, this.displayOptions, this.displayListener);
        } else {
            viewHolder.avatar.setBackgroundResource(R.drawable.quanzi_xiangqing_touxiang_03);
            ImageLoader.getInstance().displayImage(null, viewHolder.avatar, this.displayOptions, this.displayListener);
        }

        viewHolder.content.setText(comment.getComment());
        viewHolder.userName.setText(comment.getName());
        return convertView;
    }

    private static class CommentImageFadeListener extends SimpleImageLoadingListener {
    	/**
    	 * Wrapped for synchronized access and shared by all instances; entries are only added,
    	 * never removed, so it grows by one per distinct URI that completes loading.
    	 */
    	static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URI that has already faded in once, for example when a recycled row shows it
                // again from cache, appears without animation.
                boolean firstDisplay = !animatedUris.contains(imageUri);
                if (firstDisplay) {
                    // 500 is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUris.add(imageUri);
                }
            }
        }
    }

    private class CommentViewHolder {
        private TextView userName, content, date;
        private CircleImageView avatar;
    }

    public List<ShipComment> getComments() {
        return comments;
    }

    /**
     * Only the reference is replaced; the list redraws after notifyDataSetChanged is called.
     */
    public void setComments(List<ShipComment> comments) {
        this.comments = comments;
    }

}

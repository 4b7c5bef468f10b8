/*
 * Fills one row of the community feed from a CommunityEntity: name, Fno value, content, relative
 * time, praise state and counts, avatar, address and a grid of thumbnail pictures. Display
 * options, the animation listener, time formatting, the entity list and the praise action all come
 * from the owning CommunityActivity. Each row gets a PraiseClickListener and a
 * CommunityPicClickListener that reach the activity back through this adapter. PicGridAdapter
 * renders the thumbnails with the same activity settings.
 */
package cn.sydazo.columbus.community.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.StringUtils;
import cn.sydazo.columbus.common.view.CompatibleGridView;
import cn.sydazo.columbus.community.model.CommunityEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class CommunityListAdapter extends BaseListAdapter<CommunityEntity> {

    /**
     * The owning screen, which the row listeners and PicGridAdapter reach through this field.
     */
    final CommunityActivity activity;

    CommunityListAdapter(CommunityActivity activity, Context context, List<CommunityEntity> list,
                         int resourceId) {
        super(context, list, resourceId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, CommunityEntity item) {

        // 设置用户名称
        UserPrefs.newInstance(activity);
        // A null or empty name shows a placeholder label with trailing spaces.
        if (null != item.getName() && !"".equals(item.getName())) {
            viewHolder.setText(R.id.user_name, item.getName());
        } else {
            viewHolder.setText(R.id.user_name, "用户" + "  ");
        }

        if(StringUtils.isNotEmpty(item.getFno())){
            // The Fno value is followed by a separator dot. When it is empty the view is set to an
            // empty string.
            viewHolder.setText(R.id.ship_name, item.getFno() + " · ");
        } else {
            viewHolder.setText(R.id.ship_name, "");
        }

        // 设置内容文字
        viewHolder.setText(R.id.community_comments, item.getContent());

        // 设置时间
        String time = item.getCtime();
        // When ctime is empty the date view is left unchanged.
        if (StringUtils.isNotEmpty(time)) {
            String str = activity.getTheDistanceTime(time);
            // The result is checked for "m" first, then "h", and anything else counts as days. The
            // first character is dropped and a unit suffix is added. For example, "h3" would show
            // 3小时前.
            if (str.contains("m")) {
                viewHolder.setText(R.id.community_date,
                        str.substring(1, str.length()) + "分钟前");
            } else if (str.contains("h")) {
                viewHolder.setText(R.id.community_date,
                        str.substring(1, str.length()) + "小时前");
            } else {
                viewHolder.setText(R.id.community_date,
                        str.substring(1, str.length()) + "天前");
            }
        }

        /** 设置点赞 */
        ImageView praiseView = viewHolder.getView(R.id.community_praise);

        // A praised post gets the highlighted icon and an orange count, and every other post gets
        // the plain icon and the jiu color.
        if (item.isZaned()) {
            praiseView.setImageDrawable(activity.getResources().getDrawable(R.drawable.dianzan));
            viewHolder.setFontColor(R.id.community_praise_count,
                    activity.getResources().getColor(R.color.orange_color));
        } else {
            praiseView.setImageDrawable(activity.getResources().getDrawable(R.drawable.quanzi_zan_07));
            viewHolder.setFontColor(R.id.community_praise_count,
                    activity.getResources().getColor(R.color.jiu));
        }

        // 设置头像
        ImageView photoView = viewHolder.getView(R.id.user_photo);

        try {
            // Any exception from loading the avatar is caught and ignored, and the rest of the row
            // is still filled.
            ImageLoader.getInstance().displayImage(item.getAvatarPath(),
                    photoView, activity.displayOptions,
                    activity.animateListener);
        } catch (Exception e) {
        }

        // 设置地点
        if (null != item.getAddress() && !"null".equals(item.getAddress())) {
            // The address is shown unless it is null or the literal "null"; both of those show
            // "未定位".
            viewHolder.setText(R.id.user_address, item.getAddress());
        } else {
            viewHolder.setText(R.id.user_address, "未定位");
        }


        // 浏览人数
        viewHolder.setText(R.id.community_praise_count, item.getGoodCnt());
        // The read count gets a person suffix, while goodCnt and replyCnt are shown exactly as
        // stored.
        viewHolder.setText(R.id.community_count, item.getReadCnt() + "人");
        viewHolder.setText(R.id.community_commnets_count, item.getReplyCnt());

        // A new listener is attached on every bind with this row's holder, so the position is read
        // from the holder when the click happens.
        viewHolder.setClickListener(R.id.ll_praise,
                new PraiseClickListener(this, viewHolder));

        // Clears any click listener on the row container.
        viewHolder.setClickListener(R.id.ll_community, null);

        CompatibleGridView gridView = viewHolder.getView(R.id.commuunity_comments_list);
        String pics = item.getPicsThumb();
        if (StringUtils.isNotEmpty(pics)) {
            /** 适配多个图片 */
            gridView.setVisibility(View.VISIBLE);
            // The thumbnail URLs are separated by commas, and each piece becomes one grid cell.
            // For example, "a,b" gives two cells, and split drops trailing empty pieces.
            String[] picStr = pics.split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < picStr.length; i++) {
                if (i < picStr.length) {
                    Log.e("图片地址", "" + picStr[i]);
                    list.add(picStr[i]);
                }
            }
            // A new PicGridAdapter is built on every bind from this row's URL list.
            gridView.setAdapter(new PicGridAdapter(this, context, list,
                    R.layout.item_published_grida));
        } else {
            gridView.setVisibility(View.GONE);
        }
        // The item listener is attached even when the grid is hidden. It opens the full pictures
        // from getPics, not the thumbnails.
        gridView.setOnItemClickListener(new CommunityPicClickListener(this, item));

    }

}

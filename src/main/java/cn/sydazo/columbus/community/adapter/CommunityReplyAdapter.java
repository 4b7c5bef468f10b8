/*
 * Backs a reply list for one community post, where row 0 is always the supplied emptyView and rows
 * 1 to n show replies[position - 1]. A reply row shows the sender name, a "回复" line addressed to
 * the target user, and an avatar loaded through Universal Image Loader with the options and
 * listener given to the constructor. Each reply button gets a ReplyClickListener with this adapter
 * and the row position. setmDatas swaps in a new reply list.
 */
package cn.sydazo.columbus.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.model.CommunityEntity;
import cn.sydazo.columbus.community.model.ReplyEntity;
import cn.sydazo.columbus.user.personal.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CommunityReplyAdapter extends BaseAdapter {

	private List<ReplyEntity> replies;
	// 上下文
	private Context context;
	private CommunityEntity community;
	protected LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener listener;
	Handler handler;
	/**
	 * Occupies row 0 whether or not there are replies.
	 */
	private View emptyView;

	/**
	 * 构造方法，完成相关的初始化参数
	 * 
	 * @param emptyView
	 * @param list_mReplys
	 * @param context
	 * @param mCommunity
	 * @param loadOptions
	 * @param animateFirstDisplayListener
	 * @param handler
	 */
	public CommunityReplyAdapter(View emptyView,
			List<ReplyEntity> list_mReplys, Context context,
			CommunityEntity mCommunity, DisplayImageOptions loadOptions,
			ImageLoadingListener animateFirstDisplayListener,
			Handler handler) {
		super();
		this.emptyView=emptyView;
		this.replies = list_mReplys;
		this.community = mCommunity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = animateFirstDisplayListener;
		this.displayOptions = loadOptions;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Row 0 is reserved, so 3 replies give 4 rows, while a null or empty list gives 1.
		if (replies == null || replies.size() == 0) {
			return 1;
		}
		return replies.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 如果listview没有数据，返回一个默认的listview 条目提示框
		if (replies != null && replies.size() != 0 && position != 0) {
			ReplyEntity reply = replies.get(position - 1);
			CommentViewHolder holder = null;
			// emptyView carries a null tag, so if it comes back for recycling a new reply row is
			// inflated instead of being reused.
			if (convertView == null || convertView.getTag() == null) {
				// 用是上下文获取布局填充器
				convertView = inflater.inflate(
						R.layout.community_reped_listview_item, null);
				holder = new CommentViewHolder();
				holder.contentView = (TextView) convertView
						.findViewById(R.id.community_comments);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.user_photo);
				holder.replyButton = (ImageView) convertView
						.findViewById(R.id.iv_huifu);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			UserPrefs.newInstance(context);
			holder.nameView.setText(reply.getSname());
			String temp = "";
			// getSuid must be numeric, or parseInt throws NumberFormatException; a reply aimed at
			// the post author drops the "@name" part.
			if (reply.getTuid() == Integer.parseInt(community.getSuid())) {
				temp = ":";
			} else {
				temp = "@" + reply.getTname() + ": ";
			}
			// For a reply to another user the text reads "回复@<tname>: <content>".
			holder.contentView.setText("回复" + temp + reply.getContent());
			reply.getCtime();
			ImageLoader.getInstance().displayImage(
					reply.getAvatarPath(), holder.avatarView, displayOptions,
					listener);
			// 如果点击回复的话，可以获取到当前条目的位置
			holder.replyButton.setOnClickListener(new ReplyClickListener(this,
					position));
		} else {
			// Clearing the tag keeps the recycling check above from treating emptyView as a reply
			// row.
			emptyView.setTag(null);
			return emptyView;
		}
		return convertView;
	}

	/**
	 * 私有类，用来缓存
	 * 
	 * 
	 */
	private class CommentViewHolder {
		TextView nameView;
		CircleImageView avatarView;
		TextView contentView;
		ImageView replyButton;
	}

	/**
	 * 设置回复数据
	 * 
	 * @param replyEntities
	 */
	public void setmDatas(List<ReplyEntity> replyEntities) {
		// The list view shows the new list only after notifyDataSetChanged is called.
		this.replies = replyEntities;

	}
}

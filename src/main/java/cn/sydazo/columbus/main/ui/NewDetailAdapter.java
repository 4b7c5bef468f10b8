/*
 * Binds each NewDetail to a list row: the title, a timestamp taken from atime or else ctime, and
 * an unread icon.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Context;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.main.model.NewDetail;

import java.util.List;

class NewDetailAdapter extends BaseListAdapter<NewDetail> {

	NewDetailAdapter(MyNewsCenterActivity activity,Context context, List<NewDetail> list, int layoutId) {
		super(context, list, layoutId);
		this.activity = activity;
	}
	final MyNewsCenterActivity activity;

	@Override
	public void convert(ViewHolder helper, NewDetail item) {

		helper.setText(R.id.tv_content, item.getTitle());
		 if (item.getAtime() != null) {
			 // Keeps the first 19 characters of the time string; a string shorter than 19 throws
			 // StringIndexOutOfBoundsException.
			 helper.setText(R.id.tv_atime, item.getAtime().substring(0, 19));
		 }else{
			 helper.setText(R.id.tv_atime, item.getCtime().substring(0, 19));
		 }
		 ImageView icon=(ImageView) helper.getView(R.id.iv_icon);
		 // When the activity's nt is 1, no row gets an icon. Otherwise only rows whose readed is
		 // not 1 show the unread drawable.
		 if(activity.nt==1){
			 icon.setImageDrawable(null);
		 }else
		 if(item.getReaded()==1){
			 icon.setImageDrawable(null);
		 }else{
			 icon.setImageDrawable( activity.getResources().getDrawable(R.drawable.dingdan_lvyuan_15));
		 }
	}

}

/*
 * Binds ship account records into list rows for ShipAccountActivity. Each row shows the record's
 * name and time and hides the iv_goInto image. The amount is shown with a sign, and the icon is
 * chosen by the income flag.
 */
package cn.sydazo.columbus.myship.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import java.util.List;

class UserAccountAdapter extends BaseListAdapter<UserAccount> {
	final ShipAccountActivity shipAccountActivity;

	UserAccountAdapter(ShipAccountActivity shipAccountActivity, Context context, List<UserAccount> mData, int resId) {
		super(context, mData, resId);
		this.shipAccountActivity = shipAccountActivity;
	}

	@Override
	public void convert(ViewHolder holder, UserAccount item) {
		holder.setText(R.id.tv_account_name, item.getTname());
		holder.setText(R.id.tv_account_time, item.getCtime());
		// 拿到view
		ImageView income = (ImageView) holder.getView(R.id.iv_goInto);
		// 隐藏不需要的控件
		income.setVisibility(View.GONE);
		ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
		// Only income == 1 counts as money in. For example, income 1 with money 20 shows "+20"
		// with the chuan_zhanghu_shouru icon, while any other value, such as 0, shows "-20" with
		// the chuan_zhanghu_zhichu icon.
		if (item.getIncome() == 1) {
			holder.setText(R.id.tv_account_money, "+" + item.getMoney());
			iv_icon.setBackgroundDrawable(shipAccountActivity.getResources().getDrawable(R.drawable.chuan_zhanghu_shouru_132x));
		} else {
			holder.setText(R.id.tv_account_money, "-" + item.getMoney());
			iv_icon.setBackgroundDrawable(shipAccountActivity.getResources().getDrawable(R.drawable.chuan_zhanghu_zhichu_132x));
		}
	}
}

package cn.sydazo.columbus.user.personal.ui;

import android.content.Context;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import java.util.List;

/**
 * Shows account rows; activity.listMode decides the sign and icon for every row.
 */
class UserAccountAdapter extends BaseListAdapter<UserAccount> {
    final UserAccountActivity activity;

    UserAccountAdapter(UserAccountActivity activity, Context context, List<UserAccount> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder helper, UserAccount item) {
        helper.setText(R.id.tv_account_name, item.getTname());
        helper.setText(R.id.tv_account_time, item.getCtime());
        ImageView imageView = helper.getView(R.id.iv_icon);
        // listMode 1 prefixes "+", e.g. money 12.5 shows "+12.5", and uses the shouru drawable; every
        // other value prefixes "-" with the zhichu drawable.
        if (activity.listMode == 1) {
            helper.setText(R.id.tv_account_money, "+" + item.getMoney());
            imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chuan_zhanghu_shouru_132x));
        } else {
            helper.setText(R.id.tv_account_money, "-" + item.getMoney());
            imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chuan_zhanghu_zhichu_132x));
        }
    }
}

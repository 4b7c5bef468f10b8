/*
 * Binds each ContractEntity2 to a list row: its title, the date part of its creation time, its
 * company and a button whose label depends on status. The button opens the contract's detail
 * screen through ContractDetailClickListener.
 */
package cn.sydazo.columbus.contract;

import android.content.Context;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;

import java.util.List;

class ContractListAdapter extends BaseListAdapter<ContractEntity2> {
    final ContractsActivity activity;

    ContractListAdapter(ContractsActivity activity, Context mContext, List<ContractEntity2> mDatas,
                        int mItemlayoutId) {
        super(mContext, mDatas, mItemlayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder helper, final ContractEntity2 item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // A null time, or one shorter than 10 characters, shows a placeholder. Longer times are
        // cut to their first 10 characters, so "yyyy-MM-dd HH:mm" keeps "yyyy-MM-dd".
        if (item.getCreateTime() == null || item.getCreateTime().length() < 10) {
            helper.setText(R.id.tv_date, "日期：暂无");
        } else {
            helper.setText(R.id.tv_date, "日期：" + item.getCreateTime().substring(0, 10));
        }
        if (item.getCompany() == null) {
            helper.setText(R.id.tv_company, " ");
        } else {
            helper.setText(R.id.tv_company, item.getCompany());
        }

        // Status below 2 gets the sign label, and status 2 or higher gets the view label.
        if (item.getStatus() < 2){
            helper.setText(R.id.tv_btn, "签署合同");
        } else {
            helper.setText(R.id.tv_btn, "查看合同");
        }

        helper.setClickListener(R.id.tv_btn, new ContractDetailClickListener(this, item));
    }
}

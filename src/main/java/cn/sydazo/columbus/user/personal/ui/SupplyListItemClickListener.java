/*
 * Opens SupplyInfoActivity for a tapped supply row of SupplyListFragment, passing the item's id,
 * pstatus, status and mArray index. With no network it shows a tip over mTitle instead.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

class SupplyListItemClickListener implements AdapterView.OnItemClickListener {
    final SupplyListFragment supplyListFragment;

    SupplyListItemClickListener(SupplyListFragment supplyListFragment) {
        this.supplyListFragment = supplyListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (UILApplication.networkAvailable) {
            // With recommend 1, index 1 is the recommend row and does nothing when clicked. Every
            // other index is shifted down by one. The header at index 0 does nothing either.
            if (i > 0 && (supplyListFragment.type != 1 || i != 1)) {
                if (supplyListFragment.type == 1) {
                    i -= 1;
                }
                // The minus one skips the list's first row. With type 0, i 1 reads mArray[0]. With
                // type 1, i 3 becomes 2 and reads mArray[1].
                SupplyModel supplyModel = supplyListFragment.mArray.get(i - 1);
                Intent intent = new Intent();
                intent.putExtra("id", supplyModel.getId());
                intent.putExtra("pstatus", supplyModel.getPstatus());
                intent.putExtra("status", supplyModel.getStatus());
                // position carries the same mArray index that was just read.
                intent.putExtra("position", i - 1);
                intent.setClass(supplyListFragment.getActivity(), SupplyInfoActivity.class);
                supplyListFragment.startActivity(intent);
            }
        } else {
            ExceptionTips.handlerException(supplyListFragment.getActivity(), "网络连接失败,请检查网络", supplyListFragment.mTitle);
        }
    }
}

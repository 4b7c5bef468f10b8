/*
 * Handles the two buttons of SupplyListFragment's popup. tv_yes closes it and opens MyShipping
 * through the fragment's activity, tv_no only closes it, and any other view id is ignored.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.view.View;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.myship.ui.MyShipping;

class SupplyListPopupClickListener implements View.OnClickListener {
    final SupplyListFragment supplyListFragment;

    SupplyListPopupClickListener(SupplyListFragment supplyListFragment) {
        this.supplyListFragment = supplyListFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:// 打开我的船舶
                // The popup is closed before the new screen starts.
                supplyListFragment.mPopup.closePopWindow();

                Intent intent = new Intent(supplyListFragment.getActivity(), MyShipping.class);
                supplyListFragment.getActivity().startActivity(intent);
                break;
            case R.id.tv_no:// 关闭弹出框
                supplyListFragment.mPopup.closePopWindow();
                break;
            default:
                break;
        }
    }
}

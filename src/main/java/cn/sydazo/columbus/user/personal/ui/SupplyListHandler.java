/*
 * Runs SupplyListFragment's UI work on the handler's thread. what 0 sets the adapter once the
 * fragment is initialised, and 1 refreshes. what 2 opens a supply's details or starts ship
 * selection for a tapped row, and 3 sets a row's pstatus to 1. The progress dialog is closed
 * before any message is handled, including unknown codes.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

class SupplyListHandler extends Handler {
    final SupplyListFragment supplyListFragment;

    SupplyListHandler(SupplyListFragment supplyListFragment) {
        this.supplyListFragment = supplyListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, so any post to this handler also ends a visible progress dialog.
        DialogHelper.dissmissProgressDialog();
        switch (msg.what) {
            case 0:
                // Until mInitial is set, what 0 does nothing.
                if (supplyListFragment.mInitial) {
                    supplyListFragment.setAdapter();
                    supplyListFragment.stopLoading();
                }
                break;
            case 1:
                supplyListFragment.onRefresh();
                break;
            case 2:
                if (UILApplication.networkAvailable) {
                    Bundle bundle = msg.getData();
                    // Example with type 1: a stored position of 4 becomes index 3 in mArray.
                    int position = bundle.getInt("position");
                    // the recommend header occupies the first row
                    if (supplyListFragment.type == 1) {
                        position -= 1;
                    }
                    SupplyModel supplyModel = supplyListFragment.mArray.get(position);
                    // The bundle must carry a "type" string, or this call fails.
                    if (bundle.getString("type").equals("detail")) {
                        Intent intent = new Intent();
                        intent.putExtra("id", supplyModel.getId());
                        intent.putExtra("status", supplyModel.getStatus());
                        intent.putExtra("pstatus", supplyModel.getPstatus());
                        // The adjusted mArray index is passed on under the same "position" key
                        // that case 3 reads.
                        intent.putExtra("position", position);
                        intent.setClass(supplyListFragment.getActivity(), SupplyInfoActivity.class);
                        supplyListFragment.startActivity(intent);
                        supplyListFragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
                    } else {
                        // Rows already at pstatus 1 start no ship selection.
                        if (supplyModel.getPstatus() != 1) {
                            supplyListFragment.selectShip(position);
                        }
                    }
                } else {
                    ExceptionTips.handlerException(supplyListFragment.getActivity(), "网络连接失败,请检查网络",
                            supplyListFragment.mTitle);
                }
                break;
            case 3:
                Bundle bundle = msg.getData();
                int position = bundle.getInt("position");
                // Out-of-range positions are ignored rather than indexed.
                if (position < supplyListFragment.mArray.size() && position >= 0) {
                    supplyListFragment.mArray.get(position).setPstatus(1);
                    supplyListFragment.mAdapter.setArray(supplyListFragment.mArray);
                    supplyListFragment.mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}

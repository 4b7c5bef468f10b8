/*
 * Records on SupplyListFragment whether a ship check request succeeded. On success it stores the
 * marker "success" in shipId and passes it to the adapter; on failure it sets shipId to null after
 * the base handling.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

class CheckShipVisibleCallback extends ResponseCallback {
    final SupplyListFragment supplyListFragment;

    CheckShipVisibleCallback(SupplyListFragment supplyListFragment) {
        this.supplyListFragment = supplyListFragment;
    }

    @Override
    public void handleResponse(String response) {
        supplyListFragment.shipId = "success";
        supplyListFragment.mAdapter.setCheckShipIsVisible(supplyListFragment.shipId);
    }

    @Override
    public void handleException(int code, String msg) {
        // The base handling runs before shipId is cleared.
        super.handleException(code, msg);
        supplyListFragment.shipId = null;
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(supplyListFragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
}

/*
 * Marks the outcome of a request from SupplyInfoActivity in selectedShipNo: the marker "success"
 * when it succeeds, and null after the base failure handling.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

class SupplyInfoCallback extends ResponseCallback {
    final SupplyInfoActivity supplyInfoActivity;

    SupplyInfoCallback(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void handleResponse(String response) {
        supplyInfoActivity.selectedShipNo = "success";
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        supplyInfoActivity.selectedShipNo = null;
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        // The toast shows only while the activity is resumed, so a reply that arrives after it
        // leaves the screen shows nothing.
        if (supplyInfoActivity.resumed) {
            Toast.makeText(supplyInfoActivity, errorMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }
}

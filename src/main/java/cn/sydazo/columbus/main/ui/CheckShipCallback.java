/*
 * Reacts to the ship-check request by updating the fragment's supply adapter, and shows the
 * message in a long toast when the network check fails.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

//检查用户船舶信息
class CheckShipCallback extends ResponseCallback {
    final AppHomeFragemnt fragment;

    CheckShipCallback(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void handleResponse(String response) {
        // The response body is not read; the adapter is handed the fixed string "success".
        final String result = "success";
        if (fragment.supplyAdapter != null && result != null) {
            fragment.supplyAdapter.setCheckShipIsVisible(result);
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}

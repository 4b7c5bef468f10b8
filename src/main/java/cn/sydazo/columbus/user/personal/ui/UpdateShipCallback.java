/*
 * Handles the reply to a ship update from UpdatelLandView. Success closes the progress dialog and
 * posts message 51, so LandViewHandler shows a toast and closes the screen. An error only closes
 * the dialog, and a network problem shows a long toast.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class UpdateShipCallback extends ResponseCallback {
    final UpdatelLandView landView;

    UpdateShipCallback(UpdatelLandView landView) {
        this.landView = landView;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        landView.handler.sendEmptyMessage(51);
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
    }

    @Override
    public void checkNetConnection(String message) {

        Toast.makeText(landView, message, Toast.LENGTH_LONG).show();
    }
}

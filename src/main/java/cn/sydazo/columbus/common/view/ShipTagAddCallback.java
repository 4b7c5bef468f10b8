/*
 * Handles the network reply for a ShipTagTipDialog submission. Success and failure both close the
 * shared progress dialog. Then success shows a long toast and hides the builder's dialog, while
 * failure passes the message to ExceptionTips.
 */
package cn.sydazo.columbus.common.view;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

class ShipTagAddCallback extends ResponseCallback {

    final ShipTagTipDialog.Builder builder;

    ShipTagAddCallback(final ShipTagTipDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void handleResponse(String result) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(builder.context, "您已成功添加常跑航线等信息",
                Toast.LENGTH_LONG).show();
        if (builder.shipDialog != null) {
            // hide keeps the dialog object alive for a later show, unlike dismiss.
            builder.shipDialog.hide();
        }
    }

    @Override
    public void handleException(int errorCode, String message) {
        // The base handling runs before the progress dialog is closed.
        super.handleException(errorCode, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(builder.context, message);
    }

    /**
     * Shows the result text as a long toast; the progress dialog is not closed on this path.
     */
    @Override
    public void checkNetConnection(String result) {
        Toast.makeText(builder.context, result, Toast.LENGTH_LONG)
                .show();
    }
}

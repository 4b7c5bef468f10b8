/*
 * Handles the reply to a grab-order request from SupplyInfoActivity. On success it shows a tip,
 * switches the subscribe button to its grabbed look, sets pStatus to 1 and posts what 3 with the
 * item's position. Failures show the server message.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

class GrabOrderCallback extends ResponseCallback {
    final SupplyInfoActivity supplyInfoActivity;

    GrabOrderCallback(SupplyInfoActivity supplyInfoActivity) {
        this.supplyInfoActivity = supplyInfoActivity;
    }

    @Override
    public void handleResponse(String response) {
        // The tip is anchored to backButton, as in handleException below.
        ExceptionTips.handlerException(supplyInfoActivity, "您已成功抢单", supplyInfoActivity.backButton);
        supplyInfoActivity.subscribeButton.setImageDrawable(supplyInfoActivity.getResources().getDrawable(R.drawable.chuan_huoyuanxiangq_yiqiang_192x));
        supplyInfoActivity.subscribeButton.setBackgroundColor(supplyInfoActivity.getResources().getColor(R.color.light_yellow));
        // This is the same value that SupplyListHandler sets in case 3 and checks before calling
        // selectShip.
        supplyInfoActivity.pStatus = 1;
        Bundle bundle = new Bundle();
        Message msg3 = new Message();
        bundle.putInt("position", supplyInfoActivity.position);
        msg3.what = 3;
        msg3.setData(bundle);
        // The handler is static and may be null, in which case no list update is posted.
        if (SupplyInfoActivity.handler != null) {
            SupplyInfoActivity.handler.sendMessage(msg3);
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        ExceptionTips.handlerException(supplyInfoActivity, msg, supplyInfoActivity.backButton);
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(supplyInfoActivity, errorMessage, Toast.LENGTH_LONG)
                .show();
    }
}

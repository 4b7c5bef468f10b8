/*
 * Network callback for AddAirLine's route request. Every outcome first closes the progress dialog,
 * then either replaces the shared route list and asks the handler to redraw, or reports the error.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Fills AddAirLine's shipList with the loaded routes, then posts message 34 to redraw the list.
 */
class AirLineCallback extends ResponseCallback {
    final AddAirLine airLine;

    AirLineCallback(AddAirLine airLine) {
        this.airLine = airLine;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        String data = JSONObject.parseObject(response).getString("data");
        // Cleared before refilling, so a reload replaces the routes; a missing data key leaves the
        // list empty and still triggers the redraw.
        airLine.shipList.clear();
        if (data != null) {
            airLine.shipList.addAll(JSON.parseArray(data, UpdateShips.class));
        }
        // Sent even when no routes came back, so the screen drops stale rows.
        airLine.messageHandler.sendEmptyMessage(34);
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(airLine, message);
    }

    @Override
    public void checkNetConnection(String message) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(airLine, message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Loads a pre-order's detail for PreOilOrderDetailActivity. After closing the progress dialog it
 * parses the "data" object into a PreOilOrderModel, stores it as the activity's order and, when
 * one was parsed, posts message 100 so PreOilOrderHandler calls showDetail. Request errors close
 * the dialog and pass the message to ExceptionTips.
 */
package cn.sydazo.columbus.refuel.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.PreOilOrderModel;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class PreOilOrderCallback extends ResponseCallback {
    final PreOilOrderDetailActivity activity;

    PreOilOrderCallback(PreOilOrderDetailActivity preoilorderdetailactivity) {
        super();
        activity = preoilorderdetailactivity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject obj = new JSONObject(response);
            // A response without a "data" object leaves jObj null, and no order is parsed then.
            JSONObject jObj = obj.optJSONObject("data");
            PreOilOrderModel order = jObj == null ? null : JSON.parseObject(
                    jObj.toString(), PreOilOrderModel.class);
            // The order is stored before message 100 is sent, so showDetail can read it when the
            // handler runs.
            activity.order = order;
            if (order != null)
                activity.handler.sendEmptyMessage(100);
        } catch (JSONException e) {
            // A body that is not JSON is only logged; no message is sent and the screen shows
            // nothing new.
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(int statusCode, String errorMsg) {
        super.handleException(statusCode, errorMsg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}

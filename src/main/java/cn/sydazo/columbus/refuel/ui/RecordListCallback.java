/*
 * Handles one page of the refuel-record list response. Each object in the "data" array becomes an
 * OilOrderItem appended to the activity's records. When any arrived, the shared page counter
 * advances so the next request asks for the following page. On success, on an empty page and on a
 * parse failure alike, message 274 makes RecordHandler rebind the adapter, and loading is stopped.
 */
package cn.sydazo.columbus.refuel.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.refuel.model.OilOrderItem;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordListCallback extends ResponseCallback {
    RecordListCallback(RefuelRecordActivity refuelRecordActivity) {
        this.recordActivity = refuelRecordActivity;
    }

    final RefuelRecordActivity recordActivity;

    @Override
    public void handleResponse(String responseText) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONArray data = new JSONObject(responseText).optJSONArray("data");
            // A missing or empty array means the end of the list: page is left unchanged and only
            // a toast is shown.
            if ((data != null) && (data.length() > 0)) {
                for (int i = 0; i < data.length(); i++) {
                    // A non-object entry yields null here, and the exception from toString lands
                    // in the catch below.
                    OilOrderItem record = JSON.parseObject(data.optJSONObject(i).toString(), OilOrderItem.class);
                    recordActivity.records.add(record);
                }

                // page advances only after a non-empty page has been stored, so an empty reply is
                // not counted.
                recordActivity.page.incrementAndGet();
                recordActivity.handler.sendEmptyMessage(274);
            } else {
                Toast.makeText(recordActivity, "没有更多信息", Toast.LENGTH_SHORT).show();
                recordActivity.handler.sendEmptyMessage(274);
            }

            // Loading stops after both branches; a parse failure stops it in the catch below.
            recordActivity.stopLoading();
        } catch (Exception e) {
            // Orders parsed before the failure stay in records and are redrawn by the 274 sent
            // here.
            e.printStackTrace();
            recordActivity.handler.sendEmptyMessage(274);
            recordActivity.stopLoading();
        }
    }

    @Override
    public void handleException(int code, String responseText) {
        super.handleException(code, responseText);
        // A network error dismisses the dialog but leaves records and page untouched.
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(recordActivity, responseText);
    }

    @Override
    public void checkNetConnection(String responseText) {
        Toast.makeText(recordActivity, responseText, Toast.LENGTH_LONG).show();
    }
}

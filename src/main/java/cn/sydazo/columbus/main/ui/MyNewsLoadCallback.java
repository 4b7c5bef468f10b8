/*
 * Parses one page of messages for MyNewsCenterActivity. Each element of data becomes a NewDetail
 * through fastjson, and an empty page shows a no-more-data toast. Message 274 is then posted to
 * the activity's handler and the page counter pno advances.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.model.NewDetail;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends one page of messages to newInfos. The list is never cleared here, so pages accumulate.
 */
class MyNewsLoadCallback extends ResponseCallback {

    final MyNewsCenterActivity activity;

    MyNewsLoadCallback( MyNewsCenterActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void handleResponse(String json_response) {

        Log.e("加载的消息详情",json_response);

        DialogHelper.dissmissProgressDialog();
        try {

             JSONObject json = new JSONObject(json_response);
             JSONArray jsonArray = json.optJSONArray("data");

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                     NewDetail newInfo = JSON.parseObject(jsonArray.getJSONObject(i).toString(), NewDetail.class);
                    // When newInfos is null, parsed items are dropped and the rest of the flow
                    // continues.
                    if (activity.newInfos != null) {
                        activity.newInfos.add(newInfo);
                    }
                }

            } else {
                Toast.makeText( activity, "没有更多数据...", Toast.LENGTH_SHORT).show();
            }

            // 274 is posted after a parsed page and also from the catch, so the handler runs
            // either way. pno advances only after a parsed page, including an empty one.
            activity.handler.sendEmptyMessage(274);
            activity.pno.incrementAndGet();

        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(274);
        }
    }


    @Override
    public void handleException(int what, String errorMsg) {
        super.handleException(what, errorMsg);
        // Request errors close the dialog and show tips only. They post no 274 and leave pno
        // unchanged.
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException( activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

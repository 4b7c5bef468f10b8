/*
 * Turns one page of the feed response into topics: each object of the "data" array is parsed into
 * a CommunityEntity and appended to activity.entities, the page counter goes up, and message 1
 * makes CommunityHandler dismiss the progress dialog, set the adapter and stop refreshing. A
 * request error or a network error only dismisses the dialog and shows a notice.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.model.CommunityEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of topics: each is appended to the feed's list, the page advances and the handler
 * shows the list (message 1).
 */
class CommunityListCallback extends ResponseCallback {

    final CommunityActivity activity;

    CommunityListCallback(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            // A body that is not a JSON object, or one without a "data" array, throws
            // JSONException here, before anything is appended.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject topic = dataArray.getJSONObject(i);
                // Topics appended in earlier iterations stay in entities if a later getJSONObject
                // throws.
                activity.entities.add(JSON.parseObject(topic.toString(), CommunityEntity.class));
            }
            // 将页码加1
            activity.page.incrementAndGet();
            activity.handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            DialogHelper.dissmissProgressDialog();
            e.printStackTrace();
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
            // The page is not advanced, yet message 1 is still sent, so the list shows what it
            // already holds and the refresh stops.
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(activity, message);
    }

    @Override
    public void checkNetConnection(String networkError) {
        DialogHelper.dissmissProgressDialog();
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

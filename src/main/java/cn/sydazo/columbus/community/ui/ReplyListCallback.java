/*
 * Parses one page of replies from the "data" array and appends each one to the activity's replies
 * list as a ReplyEntity. It then advances the page counter and posts message 4388 so that
 * CommunityInfoHandler refreshes the count and the list.
 */
package cn.sydazo.columbus.community.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.community.model.ReplyEntity;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReplyListCallback extends ResponseCallback {

    final CommunityInfoActivity activity;

    ReplyListCallback(CommunityInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject reply = dataArray.getJSONObject(i);
                ReplyEntity replyEntity = JSON.parseObject(reply.toString(), ReplyEntity.class);
                // Replies are appended, not replaced. ReplySubmitCallback clears the list before
                // it reloads from page 1.
                activity.replies.add(replyEntity);
            }
            // 将页码加1
            activity.pageCounter.incrementAndGet();
            activity.handler.sendEmptyMessage(4388);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkNetConnection(String networkError) {
        Toast.makeText(activity, networkError, Toast.LENGTH_LONG).show();
    }
}

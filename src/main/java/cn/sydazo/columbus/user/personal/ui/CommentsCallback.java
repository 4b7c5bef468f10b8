/*
 * Parses a page of ship comments for SupplyCommentsActivity, appends them to its comments list and
 * advances its page counter. It then posts what 1 to the activity's handler. The same message is
 * sent when parsing fails, so the refresh ends either way.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.ShipComment;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentsCallback extends ResponseCallback {
    final SupplyCommentsActivity supplyCommentsActivity;

    CommentsCallback(SupplyCommentsActivity supplyCommentsActivity) {
        this.supplyCommentsActivity = supplyCommentsActivity;
    }

    @Override
    public void handleResponse(String response) {
        // Closed before parsing, so the dialog goes away even if the body cannot be read.
        DialogHelper.dissmissProgressDialog();
        try {
            Log.e("所有的评价", response);
            JSONObject jsonObject = new JSONObject(response);
            // optJSONArray yields null for a missing or non-array "data"; the loop then runs zero
            // times and the page increment below is skipped.
            JSONArray dataArray = jsonObject.optJSONArray("data");
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                // Each item is turned back into text and bound to ShipComment by fastjson.
                ShipComment comment = JSON.parseObject(itemObject.toString(), ShipComment.class);
                // With no comments list the parsed items are dropped, yet the page still advances.
                if (supplyCommentsActivity.comments != null) {
                    supplyCommentsActivity.comments.add(comment);
                }
            }
            // The page is advanced only after the whole array parses. A JSONException skips the
            // increment, but the refresh message is still sent.
            if (dataArray != null) {
                supplyCommentsActivity.page.incrementAndGet();
            }
            supplyCommentsActivity.handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
            supplyCommentsActivity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        ExceptionTips.handlerException(supplyCommentsActivity, msg);
    }

    @Override
    public void checkNetConnection(String errorMessage) {
        Toast.makeText(supplyCommentsActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
}

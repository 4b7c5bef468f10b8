/*
 * Fetches one page of UserAccountActivity's account records. While the activity is resumed, each
 * entry of the reply's data array is parsed with fastjson into UserAccount and appended to
 * accounts. page is then advanced, and message 274 is posted so UserAccountHandler rebuilds the
 * adapter and stops the refresh. An empty page shows the no-more-data toast instead. Replies that
 * arrive while the activity is not resumed are dropped.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.UserAccount;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends one page of account records, advancing page only when the page had rows.
 */
class UserAccountListCallback extends ResponseCallback {
    final UserAccountActivity activity;

    UserAccountListCallback(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        if (activity.resumed) {
            DialogHelper.dissmissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws JSONException when data is missing or is not an array; the
                // catch then stops the refresh but posts no message.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        UserAccount account = JSON.parseObject(object.toString(), UserAccount.class);
                        // With a null accounts list, every entry is parsed and discarded while
                        // page still advances.
                        if (activity.accounts != null) {
                            activity.accounts.add(account);
                        }
                    }
                    // Only a non-empty page advances page, so an empty page is asked for
                    // again next time.
                    activity.page.incrementAndGet();
                    activity.handler.sendEmptyMessage(274);
                } else {
                    Toast.makeText(activity, "没有更多数据...", Toast.LENGTH_SHORT).show();
                    // An empty page still sends 274 to rebuild the adapter; stopListRefresh then runs
                    // twice, here and from the handler.
                    activity.handler.sendEmptyMessage(274);
                    activity.stopListRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.stopListRefresh();
                Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        // On error, the dialog is closed and the message is shown only while the activity is
        // resumed.
        if (activity.resumed) {
            DialogHelper.dissmissProgressDialog();
            ExceptionTips.handlerException(activity, message);
        }
    }

    @Override
    public void checkNetConnection(String message) {
        if (activity.resumed) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}

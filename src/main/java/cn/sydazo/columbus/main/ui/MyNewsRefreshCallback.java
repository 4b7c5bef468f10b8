/*
 * Handles the message-center refresh response. Parsing matches the page load: data elements become
 * NewDetail entries appended to newInfos, an empty array shows a no-more-data toast, 274 is posted
 * and pno advances. After that, the btime captured when the callback was built is saved to
 * UserPrefs, so it is stored only when the response parsed.
 */
package cn.sydazo.columbus.main.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.main.model.NewDetail;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyNewsRefreshCallback extends ResponseCallback {

    final MyNewsCenterActivity activity;
    /**
     * Fixed when the request is made, not when the response arrives.
     */
    private final String btime;

        MyNewsRefreshCallback( MyNewsCenterActivity activity, String btime ){
        this.activity = activity;
        this.btime = btime;
    }

    @Override
    public void handleResponse(String json_response) {

            DialogHelper.dissmissProgressDialog();
        try {

             JSONObject json = new JSONObject(json_response);
             JSONArray jsonArray = json.optJSONArray("data");

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                     NewDetail newInfo = JSON.parseObject(jsonArray.getJSONObject(i).toString(), NewDetail.class);
                    if (activity.newInfos != null) {
                        activity.newInfos.add(newInfo);
                    }
                }

            } else {
                Toast.makeText( activity, "没有更多数据...", Toast.LENGTH_SHORT).show();
            }

            activity.handler.sendEmptyMessage( 274);

            activity.pno.incrementAndGet();

            // UserPrefs is initialised with the activity before setBtime writes to it.
            UserPrefs.newInstance( activity);

            UserPrefs.setBtime(btime);

        }  catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure 274 is still posted and a parse-failure toast appears. Neither
            // pno nor the saved btime changes.
            activity.handler.sendEmptyMessage( 274);
            Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleException(int what, String errorMsg) {
        // Request errors close the dialog and show tips only. They send no 274 and update neither
        // pno nor btime.
        super.handleException(what, errorMsg);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException( activity, errorMsg);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

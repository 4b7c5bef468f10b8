/*
 * Handles the contract-detail response: it reads "url" from the "data" object and posts it to the
 * activity's handler as message 123 with a Bundle key "url", so loading happens on the main
 * thread. When "data" is absent or the body is not JSON, a retry tip is shown over backLayout
 * instead. Errors are logged and passed to the base handler, and network-check failures are
 * ignored.
 */
package cn.sydazo.columbus.contract;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ContractInfoCallback extends ResponseCallback {
    final ContractInfoActivity activity;

    ContractInfoCallback(ContractInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        JSONObject dataObj = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.e("结果", response);
            dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                //获取附件url
                String url = dataObj.optString("url");
                //添加数据
                Bundle data = new Bundle();
                data.putString("url", url);
                //发送给主线程加载
                Message msg = new Message();
                // A data object without "url" still sends this message, carrying an empty string,
                // because optString returns "" for a missing key.
                msg.what = 123;
                msg.setData(data);
                activity.handler.sendMessage(msg);
            } else {
                ExceptionTips.showTip(activity, "资源准备中，请稍候重试！", activity.backLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionTips.showTip(activity, "资源准备中，请稍候重试！", activity.backLayout);
        }
    }

    @Override
    public void checkNetConnection(String errorMsg) {
    }

    @Override
    public void handleException(int code, String errorMsg) {
        Log.e("错误结果", errorMsg);
        super.handleException(code, errorMsg);
    }


}

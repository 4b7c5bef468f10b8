/*
 * Parses one page of the contract list: each element of the "data" array becomes a ContractEntity2
 * appended to activity.contracts, the page counter advances, and message 274 makes
 * ContractTabHandler rebuild the adapter and stop list loading. An empty page or a parse failure
 * also redraws the list but calls stopListLoading directly, and the page is not counted. Errors
 * dismiss the progress dialog and show a tip, and network-check failures show a long toast.
 */
package cn.sydazo.columbus.contract;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContractListCallback extends ResponseCallback {
    final ContractsActivity activity;

    ContractListCallback(ContractsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject responseObj = new JSONObject(response);
            // A missing or non-array "data" throws here. The list is then redrawn and loading
            // stopped, and the progress dialog is already dismissed.
            JSONArray array = responseObj.getJSONArray("data");
            // pageIndex only grows after a non-empty page, so an empty result does not skip ahead.
            if (array.length() > 0) {//有数据刷新列表
                for (int i = 0; i < array.length(); i++) {
                    String json = array.getJSONObject(i).toString();
                    ContractEntity2 contract = JSON.parseObject(json, ContractEntity2.class);
                    // If contracts is null, the parsed items are dropped, but the page still
                    // advances.
                    if (activity.contracts != null)
                        activity.contracts.add(contract);
                }
                //下一页
                activity.pageIndex.incrementAndGet();
                //刷新列表
                activity.handler.sendEmptyMessage(274);
            } else {
                //刷新列表
                activity.handler.sendEmptyMessage(274);
                activity.stopListLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //刷新列表
            activity.handler.sendEmptyMessage(274);
            activity.stopListLoading();
        }

    }

    @Override
    public void handleException(int errorCode, String errorMsg) {
        super.handleException(errorCode, errorMsg);
        DialogHelper.dissmissProgressDialog();
        String msg = errorMsg;
        ExceptionTips.handlerException(activity, msg);
    }

    @Override
    public void checkNetConnection(String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}

/*
 * Appends one page of supply records to SupplyListFragment. The reply's data array is parsed with
 * fastjson into SupplyModel objects, which are added to mArray, and recommend is stored in
 * fragment.type. mPageIndex then advances. mHandler gets message 0 when the page had rows or 1111
 * when it was empty, and stopLoading ends the loading state on both success and failure.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

class SupplyListCallback extends ResponseCallback {
    final SupplyListFragment fragment;

    SupplyListCallback(SupplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject jsonObject = JSONObject.parseObject(response);
            fragment.mInitial = true;
            // data is read as a string and parsed again, so it works whether the value arrives as
            // an array or as array JSON text.
            JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("data"));
            fragment.type = jsonObject.getInteger("recommend");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SupplyModel model = JSON.parseObject(object.toString(), SupplyModel.class);
                if (fragment.mArray != null) {
                    fragment.mArray.add(model);
                }
            }

            // The page index advances even for an empty page, so the next request asks for the
            // following page.
            fragment.mPageIndex.incrementAndGet();
            if (jsonArray.size() > 0) {
                fragment.mHandler.sendEmptyMessage(0);
            } else {
                if (fragment.mInitial) {//经过初始化后才提醒这个
                    Toast.makeText(SupplyListFragment.context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                }
                fragment.mHandler.sendEmptyMessage(1111);
                fragment.mInitial = false;
            }
            // A parse failure stops loading in the catch below and reports the error.
            fragment.stopLoading();
        } catch (RuntimeException e) {
            // Catching RuntimeException also covers fastjson's JSONException, which extends it.
            e.printStackTrace();
            fragment.stopLoading();
            Toast.makeText(fragment.getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        ExceptionTips.handlerException(fragment.getActivity(), message);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the home supply-list request: success saves the raw response in UserPrefs and posts
 * message 11 so the handler rebuilds the list from it.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;

//请求获取货源列表
class SupplyListCallback extends ResponseCallback {
    final AppHomeFragemnt fragment;

    SupplyListCallback(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void handleResponse(String response) {
        UserPrefs.setSupplyList(response);
        fragment.uiHandler.sendEmptyMessage(11);
        fragment.refreshScrollView.onRefreshComplete();
    }

    @Override
    public void handleException(int code, String msg) {
        super.handleException(code, msg);
        Log.e("请求首页货源列表失败并重新请求", "11执行失败");
        // Success, error and no network all end the pull-to-refresh animation, so the list does
        // not stay in the refreshing state.
        fragment.refreshScrollView.onRefreshComplete();
    }

    @Override
    public void checkNetConnection(String msg) {
        fragment.refreshScrollView.onRefreshComplete();
    }
}

/*
 * Handles the reply to a customer's grab-order request from SupplyListFragment. On success it
 * closes the progress dialog and shows the wait-for-reply tip with the fragment's title. It then
 * marks the grabbed SupplyModel with pstatus 1 and refreshes mAdapter so that row redraws. On
 * error it closes the dialog and shows the server message the same way.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

/**
 * 客户抢单的回调
 */
class GrabOrderCallback2 extends ResponseCallback {
    final SupplyListFragment fragment;
    private final SupplyModel model;

    GrabOrderCallback2(SupplyListFragment fragment, SupplyModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void handleResponse(String response) {
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(fragment.getActivity(), "抢单成功，请等待货方回应",fragment.mTitle);
        //将客户列表中的那项修改状态
        model.setPstatus(1);
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(fragment.getActivity(), message,fragment.mTitle);
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Response handler for registering the device token with the backend; success only logs, and a
 * failed network check shows the message in a long toast.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

//向后台注册设备的DeviceToken
class DeviceTokenCallback extends ResponseCallback {
    final AppHomeFragemnt fragment;

    DeviceTokenCallback(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void handleResponse(String response) {
        // The response content is ignored; errors go to the inherited handleException.
        Log.e("向后台数据库中注册了设备的deviceToken", "向后台数据库中注册了设备的deviceToken");
    }

    @Override
    public void checkNetConnection(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}

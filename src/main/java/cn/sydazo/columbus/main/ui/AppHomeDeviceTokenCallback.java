/*
 * Callback for the device-token registration request. A response is only logged and its body is
 * ignored. A network-check message is shown as a long toast on the home activity.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;
import android.widget.Toast;

import cn.sydazo.columbus.common.network.ResponseCallback;

class AppHomeDeviceTokenCallback extends ResponseCallback
{

    final AppHomeActivity activity;
    AppHomeDeviceTokenCallback( AppHomeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String json_response) {
        Log.e("向后台数据库中注册了设备的deviceToken", "向后台数据库中注册了设备的deviceToken");
    }

    @Override
    public void checkNetConnection(String message) {
        Toast.makeText( activity, message, Toast.LENGTH_LONG).show();
    }
}

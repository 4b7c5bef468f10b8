/*
 * Parses the home screen's banner response into the host screen's banner list and shows the first
 * banner's name in its tip text. It then starts the berth recommendation load. Each callback
 * returns at once when home.active is false, so a screen that is no longer active is left
 * untouched. The recommendation load runs after a response, whether or not it parsed, and after a
 * failed request, so that section is requested even when no banners arrived.
 */
package cn.sydazo.columbus.shipside.ui;

import android.view.View;
import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.shipside.model.ShipSideBanner;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeDataCallback extends ResponseCallback {
    final ShipSideHome home;

    HomeDataCallback(ShipSideHome home) {
        this.home = home;
    }

    @Override
    public void handleResponse(String response) {
        if (!home.active) {
            return;
        }
        DialogHelper.dissmissProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray array = object.optJSONArray("data");
            // An absent or empty data array only shows a toast. No message is posted, and the
            // recommendation load below still runs.
            if (array == null || array.length() <= 0) {
                Toast.makeText(home, "没有数据...", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    ShipSideBanner banner = JSON.parseObject(obj.toString(), ShipSideBanner.class);
                    home.banners.add(banner);
                    // Only the first banner's name fills the tip text. For example, with three
                    // banners the tip shows the name of banner 0.
                    if (i == 0) {
                        home.tipText.setText(banner.getName());
                        home.tipText.setVisibility(View.VISIBLE);
                    }
                }
                home.handler.sendEmptyMessage(274);
            }
        } catch (JSONException e1) {
            // A malformed response is only printed. The recommendation load that follows the try
            // block still runs.
            e1.printStackTrace();
        }
        // 加载泊位
        home.loadRecommends();
    }

    @Override
    public void handleException(int errorCode, String msg) {
        super.handleException(errorCode, msg);
        if (!home.active) {
            return;
        }
        // 加载泊位
        home.loadRecommends();
        DialogHelper.dissmissProgressDialog();
        ExceptionTips.handlerException(home, msg);
    }

    @Override
    public void checkNetConnection(String msg) {
        if (!home.active) {
            return;
        }
        Toast.makeText(home, msg, Toast.LENGTH_LONG).show();
    }
}

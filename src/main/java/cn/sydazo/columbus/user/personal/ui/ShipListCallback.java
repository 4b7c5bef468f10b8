/*
 * Loads the ship records to update into UpdatelLandView. Each entry of the reply's data array is
 * parsed with fastjson into UpdateShips and appended to shipList, and its destination id is
 * appended to destinationIds. Message 34 is then posted to landView.handler, where LandViewHandler
 * fills the form. Every callback first checks landView.resumed, so replies that arrive while the
 * screen is not resumed are dropped without touching the UI.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.widget.Toast;

import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.user.personal.model.UpdateShips;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShipListCallback extends ResponseCallback {
    final UpdatelLandView landView;

    ShipListCallback(UpdatelLandView landView) {
        this.landView = landView;
    }

    @Override
    public void handleResponse(String response) {
        if (landView.resumed) {
            DialogHelper.dissmissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws when data is missing or is not an array; the catch then
                // still posts 34, so the form shows its empty prompts.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty data array skips parsing, but 34 is still posted below.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // updateShips ends as the last parsed entry; LandViewHandler then resets
                        // it to the first.
                        landView.updateShips = JSON.parseObject(object.toString(), UpdateShips.class);
                        // destinationIds and shipList grow together, only when shipList is
                        // non-null, so their indexes line up.
                        if (landView.shipList != null) {//把详细数据都放进去
                            landView.destinationIds.add(landView.updateShips.getDest());
                            landView.shipList.add(landView.updateShips);//放在在数组里
                        }
                    }
                }
                landView.handler.sendEmptyMessage(34);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(landView, "数据解析失败", Toast.LENGTH_SHORT).show();
                landView.handler.sendEmptyMessage(34);
            }
        }
    }

    @Override
    public void handleException(int code, String message) {
        super.handleException(code, message);
        if (landView.resumed) {
            ExceptionTips.handlerException(landView, message);
        }
    }

    @Override
    public void checkNetConnection(String message) {
        if (landView.resumed) {
            Toast.makeText(landView, message, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Drives SendMessageActivity's posting flow by message code. Code 4321 reports a failed image
 * upload. Code 1234 takes an upload result and posts the topic with the returned filename. Code 2
 * ends the screen with result 100. Along the way it resets the shared SelectedPhotos state and
 * cleans up temporary image files.
 */
package cn.sydazo.columbus.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sydazo.columbus.common.tools.ToastUtils;
import cn.sydazo.columbus.common.utils.DialogHelper;
import cn.sydazo.columbus.community.util.ImageStorage;
import cn.sydazo.columbus.community.util.SelectedPhotos;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageHandler extends Handler {

    final SendMessageActivity activity;

    SendMessageHandler(SendMessageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4321:
                DialogHelper.dissmissProgressDialog();
                ToastUtils.TextToast(activity, "图片提交失败", 500);
                break;
            case 1234:
                // The selected photos are cleared as soon as a result arrives and before the JSON
                // is parsed, so they are gone even if parsing then fails.
                SelectedPhotos.count = 0;
                SelectedPhotos.photos.clear();
                Bundle data = msg.getData();
                String jData = data.getString("result");
                try {
                    JSONObject jsonObject = new JSONObject(jData);
                    // A missing "filename" key does not throw here; only a body that cannot be
                    // parsed as JSON reaches the catch.
                    String filename = jsonObject.optString("filename");
                    activity.postTopic(filename);
                    ImageStorage.cleanTemplateFiles();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogHelper.dissmissProgressDialog();
                    ToastUtils.TextToast(activity, "图片提交失败", 500);
                }
                break;
            case 2:
                activity.setResult(100, null);
                activity.finishAct();
                DialogHelper.dissmissProgressDialog();
                break;
            default:
                break;
        }

    }
}

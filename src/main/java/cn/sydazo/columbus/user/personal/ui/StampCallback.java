/*
 * Shows the user's stamp in the activity's signImage view, either from a remote image or from one
 * drawn from the stored real name. A stampUrl of five or more characters goes to the activity's
 * imageLoader. The image can arrive as the loader's return value or later through its listener,
 * and both paths set the view. A missing or shorter URL, or a missing "data" object, falls back to
 * CommonUtils.createBitMap with UserPrefs.getReal_Name().
 */
package cn.sydazo.columbus.user.personal.ui;

import android.graphics.Bitmap;
import android.util.Log;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.CommonUtils;
import cn.sydazo.columbus.main.util.ImageLoadedListener;

import org.json.JSONObject;

/**
 * Shows the user's stamp: the remote stamp image when "data" has a stampUrl, otherwise a bitmap
 * drawn from the stored real name.
 */
class StampCallback extends ResponseCallback {
    final UserRealInfoActivity activity;

    StampCallback(UserRealInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(String response) {
        try {
            Log.e("用户签章信息", "签章详情：" + response);
            JSONObject stampInfo = new JSONObject(response).optJSONObject("data");
            // A null fallback keeps an absent key as null, so the length check treats absent and
            // short values alike; for example "abc" (3 characters) takes the name branch.
            String remoteStampUrl = stampInfo == null ? null : stampInfo.optString("stampUrl", null);
            //没有远程签章地址时用姓名生成签章图片
            if (remoteStampUrl == null || remoteStampUrl.length() < 5) {
                Bitmap bitmap = CommonUtils.createBitMap(UserPrefs.getReal_Name());
                if (bitmap != null) {
                    activity.signImage.setImageBitmap(bitmap);
                }
            } else {
                activity.imageLoader.setDrawable(R.drawable.quanzi_xiangqing_touxiang_03);
                // If the loader returns a bitmap at once, it is shown straight away below; the
                // listener sets any bitmap it delivers later.
                Bitmap userStamp = activity.imageLoader.loadDrawable(remoteStampUrl, new ImageLoadedListener() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        if (bitmap != null) {
                            activity.signImage.setImageBitmap(bitmap);
                        }
                    }
                });
                if (userStamp != null) {
                    activity.signImage.setImageBitmap(userStamp);
                }
            }
        } catch (Exception e) {
            // A parse or load error is only logged, and signImage keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Network-state messages are ignored here, so no toast appears.
     */
    @Override
    public void checkNetConnection(String errorMsg) {
    }
}

/*
 * Shows the user's signature stamp from the stamp-info response. When "data" has no usable
 * "stampUrl", a bitmap built from the saved real name is shown. Otherwise the image loader fetches
 * the URL: any bitmap it returns right away is shown, and one that loads later arrives through
 * StampImageListener.
 */
package cn.sydazo.columbus.contract;

import android.graphics.Bitmap;
import android.util.Log;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ResponseCallback;
import cn.sydazo.columbus.common.tools.CommonUtils;

import org.json.JSONObject;

class StampInfoCallback extends ResponseCallback {
    final ContractSignerActivity activity;

    StampInfoCallback(ContractSignerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleResponse(String response) {
        try {
            Log.e("用户签章信息", "签章详情：" + response);
            JSONObject json = new JSONObject(response);
            // A missing "data" object leaves stampInfo null, so the next call throws; the empty
            // catch swallows it and no stamp is shown.
            JSONObject stampInfo = json.optJSONObject("data");

            String realname = UserPrefs.getUSER_REAL_NAME();
            // An absent key yields null because of the given default, and both null and a URL
            // under 5 characters fall back to the name-based image.
            String remoteStampUrl = stampInfo.optString("stampUrl",null);
            //没有远程签章地址时用姓名生成签章图片
            if (remoteStampUrl == null || remoteStampUrl.length() < 5){
                Bitmap bitmap = CommonUtils.createBitMap(realname);
                if (bitmap != null){
                    activity.signImage.setImageBitmap(bitmap);
                }
            }else {
                activity.imageLoader.setDrawable(R.drawable.quanzi_xiangqing_touxiang_03);
                Bitmap userStamp = activity.imageLoader.loadDrawable(remoteStampUrl, new StampImageListener(this));
                if (userStamp != null)
                    activity.signImage.setImageBitmap(userStamp);
            }
        } catch (Exception e) {}
    }

    @Override
    public void handleException(int errorCode, String errorMsg) {
        super.handleException(errorCode, errorMsg);
    }

    @Override
    public void checkNetConnection(String errorMsg) { }
}

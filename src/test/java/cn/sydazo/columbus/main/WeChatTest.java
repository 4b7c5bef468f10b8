/*
 * Drives the WeChat share screen through its share panel and reads back the request that
 * RecordingWXAPI captured: the scene, the page URL and the title. It then sends a WeChat answer to
 * the callback activity and checks that the activity closes.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.weixin.WXShareTestActivity;
import cn.sydazo.columbus.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.RecordingWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The WeChat share screen and WeChat's answer to the app. */
public class WeChatTest extends AppTest {

    @Test
    public void shareScreenSendsItsPageToTheTimeline() {
        // Clears what RecordingWXAPI has recorded, so the registered app id and getLastRequest
        // below can only come from this test.
        RecordingWXAPI.reset();
        WXShareTestActivity screen = launch(WXShareTestActivity.class);
        assertEquals("YOUR_WEIXIN_APP_ID", RecordingWXAPI.getRegisteredAppId());
        screen.findViewById(R.id.tv_app_news).performClick();
        // The share panel is a plain Dialog rather than an AlertDialog, so it is read through
        // ShadowDialog.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.iv_wxpyq).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) RecordingWXAPI.getLastRequest();
        // Tapping the moments icon must pick the timeline scene, not a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://192.168.1.26:8080/app.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("航运宝", req.message.title);
    }

    @Test
    public void answerOfWeChatEndsTheCallbackScreen() {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // The answer is a user cancel; even that outcome must make the entry screen finish.
        answer.putExtra(RecordingWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        WXEntryActivity entry = launch(WXEntryActivity.class, answer);
        assertTrue(entry.isFinishing());
    }
}

/*
 * Launches the advert detail screen with a title, a page link and a picture taken from the test
 * server, and checks that the title is on screen. It then taps share and the WX icon in the share
 * dialog. RecordingWXAPI keeps the last request sent, so the test reads back that request's scene,
 * web page URL and description. It also expects the dialog to be closed once the send is done.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.main.ui.AdvertiseDetailActivity;

import com.tencent.mm.sdk.openapi.RecordingWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The advert page opened from the home banner, and its share to WeChat. */
public class AdvertiseTest extends AppTest {

    @Test
    public void advertShowsItsTitleAndSharesItsPageToAChat() {
        String link = server.url() + "/static/ad/1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiseDetailActivity.class);
        intent.putExtra("title", "船东找货，一键接单");
        intent.putExtra("url", link);
        intent.putExtra("photo", server.url() + "/static/ad/banner1.png");
        AdvertiseDetailActivity page = launch(AdvertiseDetailActivity.class, intent);
        assertTrue(texts(page).contains("船东找货，一键接单"));

        // Cleared first so that getLastRequest can only return the request made by the taps below,
        // not one left over from an earlier test.
        RecordingWXAPI.reset();
        page.findViewById(R.id.rl_share).performClick();
        // The share panel is a Dialog rather than a view of the activity, so it is found through
        // Robolectric's record of the latest dialog shown.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.iv_wx).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) RecordingWXAPI.getLastRequest();
        // The request must go to the chat-session scene, point at the same link that was put in
        // the intent, and carry the advert title as its description.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("船东找货，一键接单", req.message.description);
        assertTrue(!share.isShowing());
    }
}

/*
 * Stores the server's configs as the common config, then launches the help and agreement screens
 * and checks which URL each one's WebView loaded. The agreement test also taps the phone number
 * and expects a dial intent to the config's mobile, and it checks that UserPrefs holds the same
 * number afterwards.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.main.ui.AgreementActivity;
import cn.sydazo.columbus.main.ui.AppHelpActivity;

import org.junit.Test;

/** The help page of the home tab and the user agreement of the settings, with the company's number. */
public class PagesTest extends AppTest {

    @Test
    public void helpShowsTheConfigsHelpPage() {
        // The help URL comes from the stored config, so the config must be stored before launch.
        // Robolectric's WebView shadow records the loaded URL without fetching it.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
        AppHelpActivity help = launch(AppHelpActivity.class);
        assertTrue(texts(help).contains("帮助"));
        WebView page = help.findViewById(R.id.wv_detail);
        assertEquals(server.common.data().getString("help"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void agreementDialsTheCompanysNumber() {
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
        AgreementActivity agreement = launch(AgreementActivity.class);
        assertTrue(texts(agreement).contains("用户协议"));
        WebView page = agreement.findViewById(R.id.wv_content);
        assertEquals(server.url() + "/agreement.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(agreement.findViewById(R.id.tv_phone_num).isShown());
        agreement.findViewById(R.id.tv_phone_num).performClick();
        Intent dial = nextIntent(agreement);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialler with the number filled in, so no call is placed.
        assertEquals(Uri.parse("tel:" + server.common.data().getString("mobile")), dial.getData());
        assertEquals(server.common.data().getString("mobile"), UserPrefs.getTele_Num());
    }
}

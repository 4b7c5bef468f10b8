/*
 * Tests AppStartActivity, the splash. It shows the version, stores the common configs and the
 * supply list in UserPrefs, then starts the guide on a first run or the tab screen once the guide
 * flag is false. The tests also cover the tab screen's double-back exit prompt. A final test
 * starts with every network disconnected, after which a connectivity broadcast must make the app
 * fetch what it missed.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.main.ui.AppGuidActivity;
import cn.sydazo.columbus.main.ui.AppStartActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher: splash, configs and default supplies from the stand-in, then the guide or the tab screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunLoadsConfigsAndSuppliesThenOpensTheGuide() {
        AppStartActivity start = launch(AppStartActivity.class);
        TextView version = start.findViewById(R.id.tv_version);
        assertTrue(version.getText().toString().startsWith("v"));

        waitFor(start::isFinishing);
        assertEquals(server.common.configs, JSON.parseObject(UserPrefs.getCommon_Config()));
        JSONObject supplies = JSON.parseObject(UserPrefs.getSupplyList());
        // The stored list must hold exactly the server supplies whose status is not 1. For
        // example, four supplies of which one has status 1 give three stored entries.
        assertEquals(server.supplies.all.stream().filter(s -> s.getIntValue("status") != 1).count(), supplies.getJSONArray("data").size());
        assertEquals(AppGuidActivity.class.getName(), nextIntent(start).getComponent().getClassName());
        // After a first run the flag reads false, which is the same value the later-run tests set
        // so that the splash skips the guide.
        assertEquals(false, UserPrefs.getGuid_adajust());
    }

    @Test
    public void laterRunOpensTheTabScreenOnItsHomeTab() throws Exception {
        UserPrefs.setGuid_adajust(false);
        AppStartActivity start = launch(AppStartActivity.class);
        waitFor(start::isFinishing);
        Intent tabs = nextIntent(start);
        assertEquals("cn.sydazo.columbus.user.personal.ui.UserInfoActivity", tabs.getComponent().getClassName());
        // pageIndex 5 selects the home tab, whereas the guide passes 3 for the supply tab.
        assertEquals(5, tabs.getIntExtra("pageIndex", -1));

        UserInfoActivity screen = launch(UserInfoActivity.class, tabs);
        Field pending = UserInfoActivity.class.getDeclaredField("isExitPending");
        // isExitPending is a static field, which is why it is read with get(null) below.
        pending.setAccessible(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the prompt toast and marks the exit as pending.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Moves the clock past the time the pending flag stays set. After that a second press must
        // prompt again rather than exit.
        pass(2200);
        assertEquals(false, pending.get(null)); // reset: the next back asks again instead of exiting
        ShadowToast.reset();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartMovesOnAndFetchesTheConfigsOnceTheNetworkIsBack() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the ConnectivityManager reports as disconnected, so the splash's
        // requests cannot go out.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        AppStartActivity start = launch(AppStartActivity.class);
        waitFor(start::isFinishing);
        assertEquals(AppGuidActivity.class.getName(), nextIntent(start).getComponent().getClassName());
        // Offline, the splash still goes on to the guide, but it leaves the stored config empty.
        assertEquals("", UserPrefs.getCommon_Config());

        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        // The connectivity broadcast must make the app's receiver fetch both the configs and the
        // supply list, which the wait then checks in UserPrefs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !UserPrefs.getCommon_Config().isEmpty() && !UserPrefs.getSupplyList().isEmpty());
        assertEquals(server.common.configs, JSON.parseObject(UserPrefs.getCommon_Config()));
    }
}

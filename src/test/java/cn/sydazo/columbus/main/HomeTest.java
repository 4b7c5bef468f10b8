/*
 * Drives the home tab of UserInfoActivity after a full splash launch, with a logged-in user and
 * server data that each test seeds first. start() runs the splash to its end and returns the tab
 * screen it opened. home(), shipsOf() and shown() read private fields of that screen and of its
 * home fragment. started() waits for the next activity the tab screen starts and consumes it, so
 * in the long test every tap is followed by its own started() call, in order.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.ui.CommunityActivity;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.contract.ContractsActivity;
import cn.sydazo.columbus.main.ui.AdvertiseDetailActivity;
import cn.sydazo.columbus.main.ui.AppHelpActivity;
import cn.sydazo.columbus.main.ui.AppHomeFragemnt;
import cn.sydazo.columbus.main.ui.AppStartActivity;
import cn.sydazo.columbus.myship.ui.MyShipping;
import cn.sydazo.columbus.refuel.ui.RefuelActivity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.ui.SupplyFragemnt;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UpdatelLandView;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab as the app opens it: the splash, then the tab screen on its home tab. */
public class HomeTest extends AppTest {

    /**
     * Runs before each test. With the guide flag false, the splash opens the tab screen instead of
     * the guide. Clearing the static savedShipTag stops a value left by an earlier test from
     * satisfying the wait on it.
     */
    @Before
    public void laterRun() {
        UserPrefs.setGuid_adajust(false);
        UserInfoActivity.savedShipTag = null;
    }

    /**
     * Callers must log in and seed the server before calling this, because the tab screen starts
     * loading as soon as the splash opens it.
     */
    private static UserInfoActivity start() {
        AppStartActivity start = launch(AppStartActivity.class);
        waitFor(start::isFinishing);
        return next(start, UserInfoActivity.class);
    }

    /**
     * Reads the private appHomeFragment field by reflection; if that field is renamed, the lookup
     * throws NoSuchFieldException, which the throws clause passes on to the test.
     */
    private static AppHomeFragemnt home(UserInfoActivity tabs) throws Exception {
        Field field = UserInfoActivity.class.getDeclaredField("appHomeFragment");
        field.setAccessible(true);
        return (AppHomeFragemnt) field.get(tabs);
    }

    /**
     * Peeking leaves the intent in the queue while waiting, and getNextStartedActivity then
     * removes it, so the next call sees only starts made after this one.
     */
    private static Intent started(UserInfoActivity tabs) {
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void homeShowsAdvertsSuppliesAndTheUnsignedContracts() throws Exception {
        JSONObject user = loginAs("13900000201");
        addTaggedShip(user, "9201", "苏航9201");
        JSONObject contract = new JSONObject();
        contract.put("id", 9201);
        contract.put("uid", user.getString("uid"));
        contract.put("title", "运输合同");
        contract.put("status", 1);
        server.contracts.contracts.add(contract);

        UserInfoActivity tabs = start();
        AppHomeFragemnt home = home(tabs);
        View root = home.getView();
        // The badge must read 1 for the single status-1 contract added above, and it must be
        // visible. The second wait checks that the device entry for this uid reached the server.
        waitFor(() -> "1".equals(home.badgeView.getText().toString()) && home.badgeView.isShown());
        waitFor(() -> server.common.devices.containsKey(user.getString("uid")));

        // the banner: a tap opens that advert's page
        ViewGroup pager = root.findViewById(R.id.viewPager);
        // The first child of the banner pager; its tag holds the picture URL, which is used below
        // to find which advert it shows.
        View picture = pager.getChildAt(0);
        // While networkAvailable is false the tap must only show the network-failure toast and
        // start nothing. The flag is set back to true before the second tap, which then starts the
        // advert page.
        UILApplication.networkAvailable = false;
        picture.performClick();
        pass(100);
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        UILApplication.networkAvailable = true;
        picture.performClick();
        Intent advert = started(tabs);
        assertEquals(AdvertiseDetailActivity.class.getName(), advert.getComponent().getClassName());
        JSONObject shown = null;
        // Matches the tapped picture's tag against each advert's pic in the server data. If none
        // matches, shown stays null and the next assertion fails with a NullPointerException.
        for (Object o : server.common.data().getJSONArray("advertisement")) {
            if (((JSONObject) o).getString("pic").equals(picture.getTag())) {
                shown = (JSONObject) o;
            }
        }
        assertEquals(shown.getString("title"), advert.getStringExtra("title"));
        assertEquals(shown.getString("link"), advert.getStringExtra("url"));

        // the default supplies; a row opens that supply
        ListView supplies = root.findViewById(R.id.lv_hy_list);
        assertEquals(3, supplies.getAdapter().getCount());
        // The row is tapped only after the static savedShipTag is set and the fragment's shipInfos
        // holds exactly the one ship added above.
        waitFor(() -> UserInfoActivity.savedShipTag != null && shipsOf(home).size() == 1);
        supplies.getAdapter().getView(0, null, supplies).findViewById(R.id.rl_detail).performClick();
        Intent supply = started(tabs);
        assertEquals(SupplyInfoActivity.class.getName(), supply.getComponent().getClassName());
        assertEquals("9003", supply.getStringExtra("id"));

        // a new supply shows after a pull to refresh
        JSONObject fresh = JSONObject.parseObject(server.supplies.all.get(0).toJSONString());
        fresh.put("id", "9299");
        fresh.put("ctime", "2026-12-16 18:00:00");
        server.supplies.all.add(fresh);
        try {
            ((com.handmark.pulltorefresh.library.PullToRefreshScrollView) root.findViewById(R.id.sv)).setRefreshing();
            // setRefreshing starts the refresh as a pull would. The count going from 3 to 4 shows
            // that the added supply was fetched and listed.
            waitFor(() -> supplies.getAdapter().getCount() == 4);
        } finally {
            server.supplies.all.remove(fresh);
        }

        // tiles: the port circle, the contracts list and the help page
        root.findViewById(R.id.qz).performClick();
        assertEquals(CommunityActivity.class.getName(), started(tabs).getComponent().getClassName());
        root.findViewById(R.id.rl_ht).performClick();
        // The contracts intent is actually launched, so that its list can be checked for the
        // contract seeded at the top of the test.
        ContractsActivity contracts = launch(ContractsActivity.class, started(tabs));
        waitFor(() -> texts(contracts).contains("运输合同"));
        root.findViewById(R.id.tv_help).performClick();
        assertEquals(AppHelpActivity.class.getName(), started(tabs).getComponent().getClassName());
        // tiles handed to the tab screen: refuelling, the user's one ship, and the supply tab
        root.findViewById(R.id.jh).performClick();
        assertEquals(RefuelActivity.class.getName(), started(tabs).getComponent().getClassName());
        root.findViewById(R.id.hy).performClick();
        Intent ship = started(tabs);
        // With exactly one ship, the ship tile opens that ship's page directly, with its name in
        // shipname; the no-ship case is covered by the next test.
        assertEquals(UpdatelLandView.class.getName(), ship.getComponent().getClassName());
        assertEquals("苏航9201", ship.getStringExtra("shipname"));
        root.findViewById(R.id.dd).performClick();
        // The supply tile starts no activity. It switches the tab screen's currentFragment to a
        // SupplyFragemnt, so this waits on the field through shown().
        waitFor(() -> shown(tabs) instanceof SupplyFragemnt);
    }

    /** The user's ships as the home tab has loaded them. */
    private static java.util.List<?> shipsOf(AppHomeFragemnt home) {
        // Reflection failures are rethrown as AssertionError, so callers need no throws clause and
        // can call this inside waitFor lambdas.
        try {
            Field field = AppHomeFragemnt.class.getDeclaredField("shipInfos");
            field.setAccessible(true);
            return (java.util.List<?>) field.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object shown(UserInfoActivity tabs) {
        // Same pattern as shipsOf: reads the private currentFragment, turning reflection errors
        // into AssertionError so that the lambda in waitFor can call it.
        try {
            Field field = UserInfoActivity.class.getDeclaredField("currentFragment");
            field.setAccessible(true);
            return field.get(tabs);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shipTileOfAUserWithoutShipsAsksToAddOne() throws Exception {
        JSONObject user = loginAs("13900000202");
        UserInfoActivity tabs = start();
        View root = home(tabs).getView();
        // As in the test above, the tap comes only after this uid's device entry is on the server.
        waitFor(() -> server.common.devices.containsKey(user.getString("uid")));
        root.findViewById(R.id.hy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您还没有船只，请先添加船只！！"));
        ask.findViewById(R.id.tv_yes).performClick();
        assertEquals(MyShipping.class.getName(), started(tabs).getComponent().getClassName());
    }

    @Test
    public void tilesAskForALogInWhenNobodyIsLoggedIn() throws Exception {
        UserInfoActivity tabs = start();
        home(tabs).getView().findViewById(R.id.dd).performClick();
        assertEquals(UserLoginActivity.class.getName(), started(tabs).getComponent().getClassName());
    }
}

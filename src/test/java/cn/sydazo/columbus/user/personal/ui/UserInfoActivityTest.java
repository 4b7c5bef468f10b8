/*
 * Launches UserInfoActivity with pageIndex 5 and checks which fragment currentFragment holds after
 * each bottom-bar tap, along with each tab label's text colour. Static fields on the activity and
 * the simulated location are reset before each test because they outlive a single activity
 * instance. The second test starts logged out: tapping the me tab keeps home showing and starts
 * UserLoginActivity. Logging in there makes the app report the simulated position to
 * server.common.positions under the new uid.
 */
package cn.sydazo.columbus.user.personal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.tools.Md5Util;
import cn.sydazo.columbus.main.ui.AppHomeFragemnt;
import cn.sydazo.columbus.order.ui.OrderFragment;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The tab screen as the splash opens it (pageIndex 5): tabs switch at a tap, or ask for a log-in. */
public class UserInfoActivityTest extends AppTest {

    /**
     * The text colour of the selected tab's label; unselected labels use #4c4c4c.
     */
    private static final int SELECTED = Color.parseColor("#53bcff");

    @Before
    public void resetTabScreen() {
        // savedShipTag and resumeCount are static, so values from an earlier test would carry over
        // unless cleared here. Setting the location to null drops any position another test
        // simulated.
        UserInfoActivity.savedShipTag = null;
        UserInfoActivity.resumeCount = 0;
        LocationClient.setSimulatedLocation(null);
    }

    private static UserInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("pageIndex", 5);
        return launch(UserInfoActivity.class, intent);
    }

    private static Fragment shown(UserInfoActivity activity) throws Exception {
        // currentFragment is private, so it is read by reflection; it holds the fragment each tap
        // switches to.
        Field field = UserInfoActivity.class.getDeclaredField("currentFragment");
        field.setAccessible(true);
        return (Fragment) field.get(activity);
    }

    /** The bottom bar (the home tab's entries use the same view ids). */
    private static View bar(UserInfoActivity activity) {
        // The bar is the child right after the fragment container in their parent. Searching from
        // it keeps the home tab's entries, which share these ids, out of the lookup.
        return ((ViewGroup) activity.findViewById(R.id.user_info_fragment).getParent()).getChildAt(1);
    }

    private static void tap(UserInfoActivity activity, int tab) {
        bar(activity).findViewById(tab).performClick();
        waitFor(() -> true);
    }

    private static int colour(UserInfoActivity activity, int text) {
        return ((TextView) bar(activity).findViewById(text)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchAtATap() throws Exception {
        JSONObject user = loginAs("13900000101");
        addTaggedShip(user, "9101", "苏航101");
        addTaggedShip(user, "9102", "苏航102");
        UserInfoActivity activity = open();
        assertTrue(shown(activity) instanceof AppHomeFragemnt);
        assertEquals(SELECTED, colour(activity, R.id.home_txt));
        // Waits for both tagged ships to load and for the ship tag to be saved before the tabs are
        // switched.
        waitFor(() -> activity.shipList.size() == 2 && UserInfoActivity.savedShipTag != null);

        tap(activity, R.id.dd);
        assertTrue(shown(activity) instanceof OrderFragment);
        assertEquals(SELECTED, colour(activity, R.id.dd_txt));
        assertEquals(Color.parseColor("#4c4c4c"), colour(activity, R.id.home_txt));

        tap(activity, R.id.gxcp);
        assertTrue(shown(activity) instanceof FindGoodsFragment);
        tap(activity, R.id.hy);
        assertTrue(shown(activity) instanceof SupplyFragemnt);
        tap(activity, R.id.me);
        assertTrue(shown(activity) instanceof UserInfoFragemnt);
        assertEquals(SELECTED, colour(activity, R.id.me_txt));
        tap(activity, R.id.home);
        assertTrue(shown(activity) instanceof AppHomeFragemnt);
        // Home and the user tab are shown and hidden in place, so the user fragment from the
        // earlier tap still exists, now hidden.
        assertTrue(activity.appHomeFragment.isVisible() && activity.userInfoFragment.isHidden());
    }

    @Test
    public void aTabAsksForALogInAndTheLoggedInUserReportsWhereHeIs() throws Exception {
        // The user is registered but not logged in, so the me tab has to ask for a log-in.
        server.users.register("13900000102", Md5Util.md5("abc12345"));
        BDLocation here = new BDLocation();
        here.setLatitude(31.95);
        here.setLongitude(118.84);
        here.setAddrStr("江苏省南京市栖霞区龙潭港");
        LocationClient.setSimulatedLocation(here);
        UserInfoActivity activity = open();
        tap(activity, R.id.me);
        // Tapping me while logged out keeps home as the current fragment and leaves the me label
        // uncoloured.
        assertTrue(shown(activity) instanceof AppHomeFragemnt);
        assertEquals(Color.parseColor("#4c4c4c"), colour(activity, R.id.me_txt));

        UserLoginActivity login = next(activity, UserLoginActivity.class);
        ((TextView) login.findViewById(R.id.user_name)).setText("13900000102");
        ((TextView) login.findViewById(R.id.user_pwd)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        String uid = server.users.byMobile("13900000102").getString("uid");
        // The position report arrives after log-in on its own timing, so the test waits until the
        // server has an entry for this uid.
        waitFor(() -> server.common.positions.containsKey(uid));
        JSONObject position = server.common.positions.get(uid).get(0);
        assertEquals("江苏省南京市栖霞区龙潭港", position.getString("address"));
        assertEquals(118.84, position.getDoubleValue("longitude"), 1e-9);
        assertEquals(2, position.getIntValue("dtype"));
        assertTrue(shown(activity) instanceof AppHomeFragemnt);
    }
}

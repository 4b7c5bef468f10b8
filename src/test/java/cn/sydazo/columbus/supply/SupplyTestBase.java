package cn.sydazo.columbus.supply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The supply area's fixtures: the configs the app keeps after its start, a logged-in ship owner
 * with ships, and the tab fragments hosted in a plain FragmentActivity as the tab screen hosts them.
 */
abstract class SupplyTestBase extends AppTest {
    protected JSONObject user;

    @Before
    public void supplyFixtures() {
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
        server.orders.preorders.clear();
        server.supplies.shipds.clear();
        user = loginAs("1380000" + (System.nanoTime() % 10000 + 10000));
    }

    /** A ship of the logged-in user, as the ships part of the stand-in keeps it. */
    protected JSONObject addShip(int sid, String no) {
        JSONObject ship = new JSONObject();
        ship.put("sid", sid);
        ship.put("id", sid);
        ship.put("uid", user.getString("uid"));
        ship.put("no", no);
        ship.put("certVerified", 1);
        server.ships.all.add(ship);
        return ship;
    }

    /** A free-date listing of the ship that is still open, so the ship counts as up to date. */
    protected void addOpenRoute(int sid) {
        JSONObject row = new JSONObject();
        row.put("sid", String.valueOf(sid));
        row.put("mode", "i");
        row.put("src", 201);
        row.put("dest", 301);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        row.put("btime", day + " 00:00:00");
        row.put("etime", day + " 23:59:59");
        server.supplies.shipds.add(row);
    }

    /** The fragment in a plain FragmentActivity, added to a container as the tab screen does. */
    protected static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /** The text of the app's tip dialog and of the latest dialog and toast. */
    protected static String latestTip() {
        String tip = "";
        for (Dialog dialog : new Dialog[] {ExceptionTips.dialog, ShadowDialog.getLatestDialog()}) {
            if (dialog != null && dialog.isShowing()) {
                tip += String.join("|", texts(dialog.getWindow().getDecorView())) + "|";
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        return tip + "|" + (toast == null ? "" : toast);
    }

    /** The yes button of a screen's ConfirmPopupWindow (kept in the named field), once it shows. */
    protected static View popupYes(Object screen, String field) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            Object popup = f.get(screen);
            java.lang.reflect.Field window = popup.getClass().getDeclaredField("popupWindow");
            window.setAccessible(true);
            assertTrue(field + " shows", ((android.widget.PopupWindow) window.get(popup)).isShowing());
            return ((View) popup.getClass().getField("contentView").get(popup)).findViewById(cn.sydazo.columbus.R.id.tv_yes);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one starts next, once its handler has started it. */
    protected static <T extends Activity> T opened(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Hands a child screen's result back to the screen that started it. */
    protected static void result(Activity parent, Intent started, int resultCode, Intent data) {
        shadowOf(parent).receiveResult(started, resultCode, data);
    }
}

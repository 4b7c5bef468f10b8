package cn.sydazo.columbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydazo.columbus.common.config.UserPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer;

/**
 * Base of the screen tests: one server stand-in for the whole run on a free loopback port (the
 * app's columbus.server setting points at it), the app's static state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    /** Static fields of the app that outlive a test: class name, field name, value to restore. */
    private static final Object[][] STATICS = {
        {"cn.sydazo.columbus.common.config.UserPrefs", "instance", null},
        {"cn.sydazo.columbus.common.config.UserPrefs", "prefs", null},
        {"cn.sydazo.columbus.common.network.ApiRequester", "instance", null},
        {"cn.sydazo.columbus.common.network.VolleyHttpClient", "mainHandler", null},
        {"cn.sydazo.columbus.common.pull.NetConnectionChangeReceiver", "connectHandler", null},
        {"cn.sydazo.columbus.common.ExceptionTips", "dialog", null},
        {"cn.sydazo.columbus.user.login.ui.UserLoginActivity", "mainHandler", null},
        {"cn.sydazo.columbus.user.login.ui.RegisteredActivity", "mainHandler", null},
        {"cn.sydazo.columbus.main.ui.AppHomeFragemnt", "eventHandler", null},
        {"cn.sydazo.columbus.user.personal.ui.UserInfoActivity", "savedShipTag", null},
        {"cn.sydazo.columbus.user.personal.ui.UserInfoActivity", "resumeCount", 0},
        {"cn.sydazo.columbus.user.personal.ui.UserInfoActivity", "isExitPending", false},
    };

    @Before
    public void resetApp() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = new StubServer(0).start();
            }
        }
        System.setProperty("columbus.server", server.url());
        for (Object[] s : STATICS) {
            Class<?> type;
            try {
                type = Class.forName((String) s[0]);
            } catch (ClassNotFoundException e) {
                continue; // not in the build yet
            }
            Field field = type.getDeclaredField((String) s[1]);
            field.setAccessible(true);
            field.set(null, s[2]);
        }
        UserPrefs.newInstance(RuntimeEnvironment.getApplication());
    }

    /** Registers a user with the stand-in and logs the app in as that user, as a log-in would. */
    protected static JSONObject loginAs(String mobile) {
        JSONObject user = server.users.byMobile(mobile);
        if (user == null) {
            user = server.users.register(mobile, "e10adc3949ba59abbe56e057f20f883e");
        }
        UserPrefs.setUSER_LOGIN_STATUS("0");
        UserPrefs.setUSER_KEY(user.getString("uid"));
        UserPrefs.setUSER_TOKEN(server.users.logIn(user));
        UserPrefs.setUSER_TELLPHONE_NUMBER(mobile);
        return user;
    }

    /** A tagged ship of the user with an empty-ship date still to come. */
    protected static void addTaggedShip(JSONObject user, String sid, String no) {
        JSONObject ship = new JSONObject();
        ship.put("sid", sid);
        ship.put("no", no);
        ship.put("uid", user.getString("uid"));
        ship.put("sealed", 1);
        JSONArray lines = new JSONArray();
        lines.add(3);
        ship.put("shipline", lines);
        server.ships.all.add(ship);
        JSONObject shipd = new JSONObject();
        shipd.put("sid", sid);
        shipd.put("mode", "i");
        shipd.put("src", 1);
        shipd.put("dest", 2);
        shipd.put("btime", "2099-01-01 00:00:00");
        shipd.put("etime", "2099-01-06 00:00:00");
        shipd.put("utime", "2026-01-01 00:00:00");
        server.supplies.shipds.add(shipd);
    }

    /** Idles the main looper (its clock moving with real time) until the condition holds, 15 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets real and looper time pass, for the app's own delays. */
    protected static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Starts a screen the way Android does: created, started, resumed and shown. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent of the next screen that the given screen started, or null. */
    protected static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Launches the next screen that the given screen started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return launch(expected, intent);
    }

    /** Every text a screen shows, in view order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

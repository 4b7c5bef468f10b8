/*
 * Robolectric tests of log-in, registration, password reset, session expiry and log-out through
 * the real screens, against the stub server's users service. Passwords are registered in the stub
 * as the MD5 the app sends. Phone numbers, SMS codes and tokens are read back from the stub, and
 * the tests check what the app stored in `UserPrefs`. A handler on the main looper stands in for
 * the screen that asked for a user. It is set as the static `mainHandler` of the screens, and the
 * `what` of each message it gets is recorded. Helpers type, click, and read or close the shared
 * tip dialog. After each test the static handlers are cleared and any SMS countdown is ended.
 */
package cn.sydazo.columbus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.bank.ui.MyBankList;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.VolleyHttpClient;
import cn.sydazo.columbus.common.tools.Md5Util;
import cn.sydazo.columbus.common.utils.CountdownTask;
import cn.sydazo.columbus.main.ui.AdvertiseDetailActivity;
import cn.sydazo.columbus.user.login.ui.RegisteredActivity;
import cn.sydazo.columbus.user.login.ui.ResetPasswordActivity;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;
import cn.sydazo.columbus.user.personal.ui.SettingActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log-in, registration and password reset, through their own screens. */
public class LoginTest extends AppTest {

    /** What the screens tell the screen that asked for a user (the tab screen's mainHandler). */
    private final List<Integer> told = new ArrayList<>();

    /**
     * The handler runs on the main looper, so messages are recorded only when the looper runs
     * them, which is why the tests wait before checking `told`.
     */
    private final Handler asker = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            told.add(msg.what);
        }
    };

    /** A screen whose SMS countdown may be running. */
    private Activity codeScreen;

    @After
    public void forgetAsker() throws Exception {
        // The handlers are static, and clearing them keeps one test's handler from receiving
        // another test's messages.
        UserLoginActivity.mainHandler = null;
        RegisteredActivity.mainHandler = null;
        if (codeScreen != null) {
            // Ends the 60 s countdown thread so that it holds up no later background task.
            Field timer = codeScreen.getClass().getDeclaredField("smsCountdownTimer");
            timer.setAccessible(true);
            ((CountdownTask) timer.get(codeScreen)).finished = true;
        }
    }

    /** The password as the app sends it. */
    static String md5(String password) {
        // A failure to hash is turned into an AssertionError, so the test fails at that point.
        try {
            return Md5Util.md5(password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The text of the shared tip dialog, once it shows. */
    static String tip() {
        // The dialog is static and shared. Since `closeTip` waits until it hides, a later call
        // does not read a tip that was already showing.
        waitFor(() -> ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing());
        return ((TextView) ExceptionTips.dialog.findViewById(R.id.tv_tip_text)).getText().toString();
    }

    static void closeTip() {
        ExceptionTips.dialog.findViewById(R.id.tip_ibt).performClick();
        waitFor(() -> !ExceptionTips.dialog.isShowing());
    }

    @Test
    public void logInStoresTheSessionLoadsTheUserAndGoesBack() {
        // The stub stores the hash, the same form the login screen sends.
        JSONObject user = server.users.register("13800000001", md5("abc12345"));
        user.put("name", "张船东");
        UserPrefs.setDeviceToken("device-13800000001"); // as the home screen stores the push token
        UserLoginActivity.mainHandler = asker;
        UserLoginActivity login = launch(UserLoginActivity.class);
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_pwd, "abc12345");
        click(login, R.id.login);

        // The wait lasts for the real name, which is stored only after the user has been loaded,
        // so the checks below see a complete session.
        waitFor(() -> "张船东".equals(UserPrefs.getUSER_REAL_NAME()));
        assertEquals(user.getString("uid"), UserPrefs.getUSER_KEY());
        assertEquals(server.users.tokens.get(user.getString("uid")), UserPrefs.getUSER_TOKEN());
        assertEquals("13800000001", UserPrefs.getUSER_TELLPHONE_NUMBER());
        assertTrue(login.isFinishing());
        // Exactly one message, 5, reaches the asking handler.
        assertEquals(List.of(5), told);
        // The push device token stored beforehand is registered with the stub for this user.
        waitFor(() -> server.common.devices.containsKey(user.getString("uid")));
        assertEquals("device-13800000001", server.common.devices.get(user.getString("uid")).getString("dtoken"));
    }

    @Test
    public void logInWithAWrongPasswordIsRefused() {
        server.users.register("13800000002", md5("abc12345"));
        UserLoginActivity login = launch(UserLoginActivity.class);
        type(login, R.id.user_name, "13800000002");
        type(login, R.id.user_pwd, "wrong999");
        click(login, R.id.login);

        // The server's refusal shows in the tip dialog, no token is stored, and the screen stays
        // open.
        assertEquals("手机号或密码错误", tip());
        assertEquals("", UserPrefs.getUSER_TOKEN());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInChecksThePhoneAndPasswordBeforeSending() {
        server.users.register("13800000003", md5("abc12345"));
        UserLoginActivity login = launch(UserLoginActivity.class);
        // Seven digits are refused before any request is made.
        type(login, R.id.user_name, "1380000");
        type(login, R.id.user_pwd, "abc12345");
        click(login, R.id.login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_name, "13800000003");
        // A three-character password is refused before sending as well.
        type(login, R.id.user_pwd, "abc");
        click(login, R.id.login);
        assertEquals("密码不符合要求，请重新输入", ShadowToast.getTextOfLatestToast());
        // The stub issued no token for the account, so neither attempt reached the server.
        assertNull(server.users.tokens.get(server.users.byMobile("13800000003").getString("uid")));
    }

    @Test
    public void registerSendsACodeThenRegistersAndLogsIn() {
        UserPrefs.setDeviceToken("device-13900000001");
        RegisteredActivity.mainHandler = asker;
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.registered_user);
        RegisteredActivity register = next(login, RegisteredActivity.class);
        codeScreen = register;

        // The agreement link opens the detail screen with the agreement title.
        click(register, R.id.agreement_txt);
        Intent agreement = nextIntent(register);
        assertEquals(AdvertiseDetailActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));

        type(register, R.id.user_phone, "13900000001");
        click(register, R.id.sms_code);
        assertEquals("验证码已发送，请查收", tip());
        closeTip();
        // The code button's label changes to a countdown once the code is sent.
        waitFor(() -> ((TextView) register.findViewById(R.id.sms_code)).getText().toString().startsWith("剩余"));

        // The code is read from the stub, where it is kept by phone number.
        type(register, R.id.user_sms, server.users.codes.get("13900000001"));
        type(register, R.id.user_pwd, "ship2024");
        type(register, R.id.user_qq, "10001");
        click(register, R.id.registered);

        waitFor(() -> "13900000001".equals(UserPrefs.getUSER_TELLPHONE_NUMBER()));
        JSONObject user = server.users.byMobile("13900000001");
        // The stub stored the MD5 of the chosen password, plus the QQ number typed in.
        assertEquals(md5("ship2024"), user.getString("password"));
        assertEquals("10001", user.getString("qq"));
        assertEquals(server.users.tokens.get(user.getString("uid")), UserPrefs.getUSER_TOKEN());
        assertTrue(register.isFinishing());
        assertEquals(List.of(5), told);
        waitFor(() -> server.common.devices.containsKey(user.getString("uid")));
    }

    @Test
    public void registerRefusesAWrongCodeAndAnUntickedAgreement() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.registered_user);
        RegisteredActivity register = next(login, RegisteredActivity.class);
        codeScreen = register;
        type(register, R.id.user_phone, "13900000002");
        click(register, R.id.sms_code);
        assertEquals("验证码已发送，请查收", tip());
        closeTip();

        String code = server.users.codes.get("13900000002");
        // The chosen code always differs from the issued one: for example, "111111" is used if the
        // stub issued "000000".
        type(register, R.id.user_sms, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.user_pwd, "ship2024");
        click(register, R.id.registered);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The click unticks the agreement. With the right code now entered, registering is refused
        // on the screen before anything is sent.
        click(register, R.id.ll_agreement);
        type(register, R.id.user_sms, code);
        click(register, R.id.registered);
        assertEquals("注册请同意用户协议", tip());
        // Waiting 300 ms gives any stray request time to arrive before the test checks that no
        // user was created.
        pass(300);
        assertNull(server.users.byMobile("13900000002"));
    }

    @Test
    public void registerWithATakenNumberGoesToLogInWithItFilledIn() {
        server.users.register("13900000003", md5("abc12345"));
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.registered_user);
        RegisteredActivity register = next(login, RegisteredActivity.class);
        codeScreen = register;
        type(register, R.id.user_phone, "13900000003");
        click(register, R.id.sms_code);

        // A taken number is refused before any code is made, and closing the tip opens log-in with
        // the number filled in.
        assertEquals("该手机号已注册，请登录！！", tip());
        closeTip();
        UserLoginActivity again = next(register, UserLoginActivity.class);
        assertEquals("13900000003", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        assertFalse(server.users.codes.containsKey("13900000003"));
    }

    @Test
    public void resetPasswordRefusesAnUnknownNumberAndThenLogInTakesTheNewPassword() {
        server.users.register("13700000001", md5("old12345"));
        UserLoginActivity login = launch(UserLoginActivity.class);
        click(login, R.id.forgot_password);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        codeScreen = reset;

        // The unknown number is refused, and the same screen is then used with the registered
        // number.
        type(reset, R.id.user_phone, "13700000999");
        click(reset, R.id.sms_code);
        assertEquals("您输入的手机号尚未注册,请确认后重新输入！！", tip());
        closeTip();

        type(reset, R.id.user_phone, "13700000001");
        click(reset, R.id.sms_code);
        assertEquals("验证码已发送，请查收", tip());
        closeTip();
        type(reset, R.id.user_sms, server.users.codes.get("13700000001"));
        type(reset, R.id.user_pwd, "new12345");
        click(reset, R.id.confirm);
        assertEquals("修改成功", tip());
        closeTip();

        // After the reset, the old password is refused and the new one logs in.
        UserLoginActivity again = next(reset, UserLoginActivity.class);
        type(again, R.id.user_name, "13700000001");
        type(again, R.id.user_pwd, "old12345");
        click(again, R.id.login);
        assertEquals("手机号或密码错误", tip());
        closeTip();
        type(again, R.id.user_pwd, "new12345");
        click(again, R.id.login);
        waitFor(again::isFinishing);
        assertEquals(server.users.byMobile("13700000001").getString("uid"), UserPrefs.getUSER_KEY());
    }

    @Test
    public void aStaleSessionSendsTheTabScreenBackToLogIn() {
        JSONObject user = loginAs("13800000009");
        // Logging the same user in again on the stub makes this device's token stale.
        server.users.logIn(user); // a log-in on another device: this one's token goes stale
        // The tab screen (UserInfoActivity) hands its handler to VolleyHttpClient this way.
        VolleyHttpClient.mainHandler = asker;
        launch(MyBankList.class);

        // A refused request sends message 9999 to the handler and shows a toast.
        waitFor(() -> told.contains(9999));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSessionOnTheMeTabOpensOneLogInAndLoggingInEndsIt() {
        JSONObject user = loginAs("13800000011");
        server.users.logIn(user);
        Intent me = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("pageIndex", 0);
        UserInfoActivity tabs = launch(UserInfoActivity.class, me);
        // One "登录已失效" per refused request: ships, unread count and schedule of the tab screen, and
        // profile, ships and unread count of the me tab.
        waitFor(() -> ShadowToast.shownToastCount() == 6);
        List<Intent> logins = new ArrayList<>();
        // All started intents are drained, and only the log-in screens are kept; six refused
        // requests open a single log-in screen.
        for (Intent started; (started = nextIntent(tabs)) != null; ) {
            if (started.getComponent().getClassName().equals(UserLoginActivity.class.getName())) {
                logins.add(started);
            }
        }
        assertEquals(1, logins.size());

        UserLoginActivity login = launch(UserLoginActivity.class, logins.get(0));
        type(login, R.id.user_name, "13800000011");
        type(login, R.id.user_pwd, "123456");
        click(login, R.id.login);
        // The test waits for the stored login status to read "0" as the sign that logging in
        // through that one screen has ended the stale state.
        waitFor(() -> "0".equals(UserPrefs.getUSER_LOGIN_STATUS()));
    }

    @Test
    public void logOutForgetsTheUserTurnsPushOffAndOpensLogIn() {
        JSONObject user = loginAs("13800000010");
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // Push is turned on first, so that turning it off during log-out can be seen.
        push.enable();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.exit_login);

        // The log-in screen is started asynchronously after the log-out request.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        next(setting, UserLoginActivity.class);
        // The token is cleared in the app and removed from the stub, and the user key and phone
        // number are cleared as well.
        waitFor(() -> UserPrefs.getUSER_TOKEN().isEmpty());
        assertFalse(server.users.tokens.containsKey(user.getString("uid")));
        assertEquals("", UserPrefs.getUSER_KEY());
        assertEquals("", UserPrefs.getUSER_TELLPHONE_NUMBER());
        assertFalse(push.isEnabled());
    }
}

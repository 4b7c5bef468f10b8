/*
 * Runs the me tab and the screens behind it under Robolectric with native graphics, against the
 * shared test server. Each test seeds the server with a user, ships, account lines or messages,
 * clicks through the activities, and checks both what the screens show and what the server stored.
 * The helpers here add ships, read text views, render small PNGs and detect an ExceptionTips
 * dialog. A media store provider keeps inserted pictures in memory for the camera screens. Many
 * results arrive only after network answers, so checks are often wrapped in waitFor, and @Before
 * resets the static fields on UserInfoActivity so each test starts from the same values.
 */
package cn.sydazo.columbus.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.bank.ui.MyBankList;
import cn.sydazo.columbus.common.ExceptionTips;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.tools.handwriting.WritePadActivity;
import cn.sydazo.columbus.main.ui.AgreementActivity;
import cn.sydazo.columbus.main.ui.AppStartActivity;
import cn.sydazo.columbus.main.ui.MyNewsCenterActivity;
import cn.sydazo.columbus.myship.ui.ShipAccountActivity;
import cn.sydazo.columbus.myship.ui.ShipsDetails;
import cn.sydazo.columbus.user.personal.ui.AccountDetailActivity;
import cn.sydazo.columbus.user.personal.ui.FeedBackActivty;
import cn.sydazo.columbus.user.personal.ui.SettingAboutusActivity;
import cn.sydazo.columbus.user.personal.ui.SettingActivity;
import cn.sydazo.columbus.user.personal.ui.UserAccountActivity;
import cn.sydazo.columbus.user.personal.ui.UserDetailActivity;
import cn.sydazo.columbus.user.personal.ui.UserDetailNameActivity;
import cn.sydazo.columbus.user.personal.ui.UserDetailQQActivity;
import cn.sydazo.columbus.user.personal.ui.UserFourActivity;
import cn.sydazo.columbus.user.personal.ui.UserIDActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UserRealInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UserRealNameActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab and its screens: details and their editors, the real-name check, the account,
 * settings (update, about, agreement) and feedback.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTest {

    @Before
    public void storage() {
        // External storage must count as mounted, or the update download and the camera files
        // cannot be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These fields are static, so without this reset they would keep the values an earlier
        // test left on UserInfoActivity.
        UserInfoActivity.savedShipTag = null;
        UserInfoActivity.resumeCount = 0;
    }

    /**
     * Appends a ship owned by the user to the server's ship list, with tonnage fixed at 800 and a
     * verified certificate, and returns it so the caller can change it further.
     */
    private static JSONObject addShip(JSONObject user, String sid, String no) {
        JSONObject ship = new JSONObject();
        ship.put("sid", sid);
        ship.put("no", no);
        ship.put("uid", user.getString("uid"));
        ship.put("tonnage", 800);
        ship.put("certVerified", 1);
        server.ships.all.add(ship);
        return ship;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Encodes a 40 by 30 PNG filled with one colour; giving each picture its own colour makes each
     * one a different set of bytes.
     */
    private static byte[] picture(int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * True only while ExceptionTips has a dialog that is showing and some text in its view tree
     * contains the tip; a missing or dismissed dialog gives false.
     */
    private static boolean tipShows(String tip) {
        return ExceptionTips.dialog != null && ExceptionTips.dialog.isShowing()
                && texts(ExceptionTips.dialog.getWindow().getDecorView()).contains(tip);
    }

    /** The device's media store, as far as the camera screens use it: file scans, and pictures put in and read back. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Numbers the inserted items; it starts at 0 and the pre-increment makes the first insert
         * end in /1.
         */
        private int next;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every call the same way, ignoring method and extras: the arg path comes back as
         * a file Uri under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        /** A picture put in is kept in memory under its new address and read back from there. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The item address is the passed Uri plus a new number, so the first picture gets /1
            // and the second /2, and two ID sides never share storage.
            Uri item = Uri.withAppendedPath(uri, String.valueOf(++next));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Writes go into this one buffer; each read opens a new stream over a copy of its
            // current bytes, so a written picture can be read back any number of times.
            resolver.registerOutputStreamSupplier(item, () -> bytes);
            resolver.registerInputStreamSupplier(item, () -> new ByteArrayInputStream(bytes.toByteArray()));
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No query ever finds rows; callers get a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every item reports JPEG, whatever bytes were written.
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates and deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void meTabShowsTheUserAndEachRowOpensItsScreen() {
        JSONObject user = loginAs("13800000201");
        // Verified status and an avatar are set alongside the name, so the badge and the stored
        // photo URL can be awaited below.
        user.put("name", "王船长"); // the profile as the server has it, not yet stored by the app
        user.put("iverified", "1");
        user.put("avatar", server.url() + "/api/v1/res/file/none.jpg");
        addShip(user, "9201", "苏航201");
        JSONObject message = new JSONObject();
        message.put("mtype", 1);
        message.put("title", "订单已成交");
        // One notice for this user, so the news row is expected to show a count of 1.
        server.users.notify(user.getString("uid"), message);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("pageIndex", 0);
        UserInfoActivity tabs = launch(UserInfoActivity.class, intent);
        // The name and the verified badge appear only after the profile has loaded, so both are
        // awaited in one condition.
        waitFor(() -> "王船长".equals(text(tabs, R.id.user_name))
                && tabs.findViewById(R.id.ll_verified).getVisibility() == View.VISIBLE);
        // The phone is shown in groups of 3, 4 and 4 digits: 13800000201 becomes 138 0000 0201.
        assertEquals("138 0000 0201", text(tabs, R.id.user_phone));
        waitFor(() -> texts(tabs.findViewById(R.id.myNews)).contains("1"));
        // This only matches once the app has saved the server's avatar URL in UserPrefs.
        waitFor(() -> user.getString("avatar").equals(UserPrefs.getUSER_PHOTO_URL()));

        // One ship: its details open directly, once the list has come.
        waitFor(() -> {
            // The click sits inside the condition, so it is repeated on each check until the ship
            // list has loaded and the click starts ShipsDetails with sid 9201.
            tabs.findViewById(R.id.myshipping).performClick();
            Intent next = nextIntent(tabs);
            return next != null && next.getComponent().getClassName().equals(ShipsDetails.class.getName())
                    && next.getIntExtra("sid", 0) == 9201;
        });
        // Rows and screens are paired by index; each click must start the screen at the same
        // position.
        int[] rows = {R.id.user_detail, R.id.myaccount, R.id.myNews, R.id.setting, R.id.rl_feedback};
        Class<?>[] screens = {UserDetailActivity.class, UserAccountActivity.class, MyNewsCenterActivity.class,
                SettingActivity.class, FeedBackActivty.class};
        for (int i = 0; i < rows.length; i++) {
            tabs.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextIntent(tabs).getComponent().getClassName());
        }
        tabs.findViewById(R.id.mycard).performClick();
        Intent cards = nextIntent(tabs);
        assertEquals(MyBankList.class.getName(), cards.getComponent().getClassName());
        // The cards screen is opened with isCheck set to true.
        assertTrue(cards.getBooleanExtra("isCheck", false));
        tabs.findViewById(R.id.rl_tel).performClick();
        // The phone row only opens the dialler, so an ACTION_DIAL intent is expected and nothing
        // places a call.
        assertEquals(Intent.ACTION_DIAL, nextIntent(tabs).getAction());
    }

    @Test
    public void detailsEditorsSaveNameAndQqRefuseAnEmptyOneAndTheAvatarUploads() throws Exception {
        JSONObject user = loginAs("13800000202");
        // Built through a controller instead of launch, so the test can later pause and resume the
        // same screen.
        ActivityController<UserDetailActivity> controller = Robolectric.buildActivity(UserDetailActivity.class).setup();
        UserDetailActivity details = controller.get();

        details.findViewById(R.id.name).performClick();
        // The screen started by the click must be the name editor.
        UserDetailNameActivity name = next(details, UserDetailNameActivity.class);
        EditText nameInput = (EditText) name.findViewById(R.id.person_name);
        // An empty name is refused with a toast and the editor stays open; only a non-empty name
        // is sent.
        nameInput.setText("");
        name.findViewById(R.id.name_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        nameInput.setText("李四");
        name.findViewById(R.id.name_submit).performClick();
        waitFor(name::isFinishing);
        // The server's own user object holds the saved name, which shows the editor wrote it
        // through to the server.
        assertEquals("李四", user.getString("name"));

        details.findViewById(R.id.qq).performClick();
        UserDetailQQActivity qq = next(details, UserDetailQQActivity.class);
        ((EditText) qq.findViewById(R.id.person_qq)).setText("10086");
        qq.findViewById(R.id.qq_submit).performClick();
        waitFor(qq::isFinishing);
        assertEquals("10086", user.getString("qq"));

        // The texts are read only after a pause and resume, so they reflect the values the screen
        // has on resume, after both edits.
        controller.pause().resume();
        assertEquals("李四", text(details, R.id.user_name));
        assertEquals("10086", text(details, R.id.user_qq));

        // A new avatar from the gallery is uploaded and shown.
        details.findViewById(R.id.photo).performClick();
        // The gallery is item 0 of the photo chooser, as the ACTION_GET_CONTENT check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real PNG file in the cache directory, so the screen has a picture it can decode and
        // upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Files.write(file.toPath(), picture(Color.RED));
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Done only when the server holds an avatar and it equals the URL saved in UserPrefs, so
        // the upload reached the server and its answer was stored.
        waitFor(() -> user.getString("avatar") != null && user.getString("avatar").equals(UserPrefs.getUSER_PHOTO_URL()));
        assertTrue(((ImageView) details.findViewById(R.id.user_photo)).getDrawable() != null);
    }

    @Test
    public void realNameCheckUploadsTheIdPicturesThenTheFourValuesAndTheDetailsShowItChecked() throws Exception {
        JSONObject user = loginAs("13800000203");
        String avatar = server.url() + "/api/v1/res/file/none.jpg";
        user.put("avatar", avatar);
        // Registers MediaStoreStandIn under the media store authority, so the camera screens'
        // scans and inserts reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ActivityController<UserDetailActivity> controller = Robolectric.buildActivity(UserDetailActivity.class).setup();
        UserDetailActivity details = controller.get();
        // The profile load is awaited first, so the avatar compared after the ID upload is already
        // settled.
        waitFor(() -> avatar.equals(UserPrefs.getUSER_PHOTO_URL()));
        details.findViewById(R.id.photo).performClick(); // the avatar picker, cancelled
        // Cancelling leaves the avatar untouched; it only closes the chooser that the photo click
        // opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        details.findViewById(R.id.card).performClick();
        UserRealNameActivity intro = next(details, UserRealNameActivity.class);
        intro.findViewById(R.id.btn_rz).performClick();
        UserIDActivity id = next(intro, UserIDActivity.class);

        id.findViewById(R.id.btn_rz).performClick();
        // Submitting with no pictures yet shows the tip asking for both sides of the ID card and
        // does not finish the screen.
        assertTrue(tipShows("请按要求上传身份证正反面照片！"));
        int[] cards = {R.id.iv_card1, R.id.iv_card2};
        for (int i = 0; i < 2; i++) {
            id.findViewById(cards[i]).performClick();
            // Each card opens the camera for a result; the EXTRA_OUTPUT Uri it passes decides
            // where the picture must be written.
            Intent shot = shadowOf(id).getNextStartedActivityForResult().intent;
            Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The directories above the output path may not exist yet, so they are created before
            // the write.
            new File(out.getPath()).getParentFile().mkdirs();
            Files.write(new File(out.getPath()).toPath(), picture(i == 0 ? Color.BLUE : Color.GREEN));
            // An empty result intent is enough, because the picture is already at the output Uri.
            shadowOf(id).receiveResult(shot, Activity.RESULT_OK, new Intent());
        }
        id.findViewById(R.id.btn_rz).performClick();
        waitFor(id::isFinishing);
        // Two pictures, one for each side of the card, must have reached the server under this
        // uid.
        assertEquals(2, server.contracts.idPictures.get(user.getString("uid")).size());
        assertEquals(avatar, UserPrefs.getUSER_PHOTO_URL()); // the ID upload leaves the avatar alone
        assertTrue(((ImageView) details.findViewById(R.id.user_photo)).getDrawable() != null);

        // When it finishes, the ID screen must start the four-value form.
        UserFourActivity four = next(id, UserFourActivity.class);
        ((EditText) four.findViewById(R.id.et_name)).setText("李四");
        ((EditText) four.findViewById(R.id.et_id)).setText("3201021990");
        ((EditText) four.findViewById(R.id.et_bank)).setText("6222020200112233");
        ((EditText) four.findViewById(R.id.et_phone)).setText("13800000203");
        // The ten-digit ID number is refused with a tip, and nothing is stored, so auth stays
        // false.
        four.findViewById(R.id.btn_rz).performClick();
        assertTrue(tipShows("请输入您的真实身份证号码"));
        assertFalse(user.getBooleanValue("auth"));
        ((EditText) four.findViewById(R.id.et_id)).setText("320102199001011234");
        four.findViewById(R.id.btn_rz).performClick();
        waitFor(four::isFinishing);
        assertTrue(user.getBooleanValue("auth"));
        // The bank card number from the form is the one the server stored.
        assertEquals("6222020200112233", user.getString("bankCard"));

        controller.pause().resume();
        // The stamp is compared by the resource id its drawable was created from.
        assertEquals(R.drawable.yirenzheng,
                shadowOf(((ImageView) details.findViewById(R.id.iv_rz)).getDrawable()).getCreatedFromResId());
        // Checked: the card row now opens the real-name info with the stamp.
        waitFor(() -> {
            // Repeated on each check until the profile has refreshed and the card row leads to the
            // real-name info instead of the check steps.
            details.findViewById(R.id.card).performClick();
            Intent next = nextIntent(details);
            return next != null && next.getComponent().getClassName().equals(UserRealInfoActivity.class.getName());
        });
        // Opened on its own, so the info screen has to load the stored name and ID number by
        // itself.
        UserRealInfoActivity info = launch(UserRealInfoActivity.class);
        assertEquals("李四", text(info, R.id.tv_name));
        assertEquals("320102199001011234", text(info, R.id.tv_id));
        // The signature image arrives later, so the test waits for it before clicking it.
        waitFor(() -> ((ImageView) info.findViewById(R.id.iv_sign)).getDrawable() != null);
        info.findViewById(R.id.iv_sign).performClick();
        assertEquals(WritePadActivity.class.getName(), nextIntent(info).getComponent().getClassName());
    }

    @Test
    public void accountShowsIncomeAndLinesPerTypeWithMorePagesAndALineOpensItsDetails() {
        JSONObject user = loginAs("13800000204");
        addShip(user, "9204", "苏航204");
        for (int i = 0; i < 10; i++) {
            // Ten subsidy lines of 10 plus the 300 freight line make 11 income lines: the first
            // page shows 10, and the 11th comes with loading more.
            server.ships.book("9204", "运费补贴", "10", true);
        }
        server.ships.book("9204", "保证金", "50", false);
        JSONObject fields = new JSONObject();
        fields.put("uid", user.getString("uid"));
        fields.put("sid", 9204);
        fields.put("name", "煤炭");
        fields.put("weight", 500);
        JSONObject order = server.orders.addOrder(fields);
        server.users.bookOrder(order, "运费", "300", true);

        UserAccountActivity account = launch(UserAccountActivity.class);
        ListView list = (ListView) account.findViewById(R.id.account_list);
        // Two adapter rows are not account lines, so ten lines mean a count of 12.
        waitFor(() -> list.getAdapter().getCount() - 2 == 10);
        // The income is 10 times 10 plus 300, which gives 400.00; the 50 margin does not count.
        assertEquals("400.00", text(account, R.id.tv_income));
        // The 50 margin line leaves the margin state as not fully paid.
        assertEquals("未缴满", text(account, R.id.tv_state));
        assertTrue(texts(list).contains("+300"));
        ((cn.sydazo.columbus.common.view.XListView.XListViewListener) account).onLoadMore();
        waitFor(() -> list.getAdapter().getCount() - 2 == 11);

        // Position 1 is the first row after the extra leading one; it is the order line, as the
        // detail below shows its number and goods.
        list.performItemClick(null, 1, 0);
        Intent detailIntent = nextIntent(account);
        // The detail intent for this line carries type 1.
        assertEquals(1, detailIntent.getIntExtra("type", 0));
        AccountDetailActivity detail = launch(AccountDetailActivity.class, detailIntent);
        waitFor(() -> order.getString("ono").equals(text(detail, R.id.tv_a_num)));
        assertEquals("+300元", text(detail, R.id.tv_p_money));
        assertEquals("煤炭", text(detail, R.id.supply_name));
        assertEquals("苏航204", text(detail, R.id.ship_no));

        account.findViewById(R.id.pay_re).performClick();
        // The pay tab lists only the outgoing lines, here just the 50 margin.
        waitFor(() -> texts(list).contains("-50"));
        assertEquals(1, list.getAdapter().getCount() - 2);

        // A ship opens its own account.
        account.findViewById(R.id.tv_detail).performClick();
        // Confirming in the ship dialog opens that ship's own account.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(ShipAccountActivity.class.getName(), nextIntent(account).getComponent().getClassName());
    }

    @Test
    public void settingsDownloadTheNewerApkRefuseItUnsignedAndOpenAboutAndAgreement() throws Exception {
        loginAs("13800000205");
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.app_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本，是否立即下载？"));
        update.findViewById(R.id.tv_yes).performClick();
        // The failure toast appears even though the file checked next holds every served byte, so
        // the refusal comes after a complete download.
        waitFor(() -> "下载失败请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
        File apk = new File(Environment.getExternalStorageDirectory(), "columbus.apk");
        assertArrayEquals(server.common.apk, Files.readAllBytes(apk.toPath()));
        Intent next = nextIntent(settings);
        // No view intent may follow, so the refused APK is never offered for install.
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));

        settings.findViewById(R.id.about_app).performClick();
        SettingAboutusActivity about = next(settings, SettingAboutusActivity.class);
        // The about screen shows the bundled about page from the app's assets.
        assertEquals("file:///android_asset/aboutus.html",
                shadowOf((WebView) about.findViewById(R.id.aboutus)).getLastLoadedUrl());
        settings.findViewById(R.id.rl_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), nextIntent(settings).getComponent().getClassName());
    }

    /** The version popup offering the update, while one shows. */
    private static Dialog offer() {
        // Searches every shown dialog, not just the latest, since another dialog may open after
        // the offer; gives null when no showing dialog has the offer text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("发现新版本，是否立即下载？")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void noUpdateIsOfferedForTheInstalledVersionAndTheTabScreenRefusesANewerUnsignedApk() throws Exception {
        loginAs("13800000207");
        String newest = server.common.version.getString("name");
        Context app = RuntimeEnvironment.getApplication();
        // Sets the server's version name to the installed one so the check finds nothing newer;
        // the finally block restores the newest name even if an assertion fails.
        server.common.version.put("name", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        Intent me = new Intent(app, UserInfoActivity.class).putExtra("pageIndex", 0);
        try {
            // The start screen has to finish before the tab screen and the settings are opened.
            AppStartActivity start = launch(AppStartActivity.class);
            waitFor(start::isFinishing);
            launch(UserInfoActivity.class, me);
            SettingActivity settings = launch(SettingActivity.class);
            settings.findViewById(R.id.app_version).performClick();
            waitFor(() -> tipShows("当前版本已是最新版本"));
            // Lets some more time pass, so an offer that came late would have shown before the
            // test asserts there is none.
            pass(500);
            assertTrue(offer() == null);
        } finally {
            server.common.version.put("name", newest);
        }

        // Reset to 0 before the tab screen is launched again; that screen must now offer the
        // restored newer version by itself.
        UserInfoActivity.resumeCount = 0;
        UserInfoActivity tabs = launch(UserInfoActivity.class, me);
        waitFor(() -> offer() != null);
        offer().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> "下载失败请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every intent the tab screen started, and none may be a view intent, so no install
        // prompt follows the refused file.
        for (Intent started; (started = nextIntent(tabs)) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void feedbackIsRefusedEmptyAndStoredWhenWritten() {
        JSONObject user = loginAs("13800000206");
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.feed_back).performClick();
        FeedBackActivty feedback = next(settings, FeedBackActivty.class);
        // Submitting empty content is refused with a toast, and nothing is added on the server.
        feedback.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请输入您要反馈的内容。", ShadowToast.getTextOfLatestToast());
        // Counted before the submit, so the new feedback must sit at index before in the list.
        int before = server.common.feedbacks.size();
        ((EditText) feedback.findViewById(R.id.feed_back_content)).setText("希望增加夜间航行提醒");
        feedback.findViewById(R.id.feed_back_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals(before + 1, server.common.feedbacks.size());
        JSONObject stored = server.common.feedbacks.get(before);
        assertEquals("希望增加夜间航行提醒", stored.getString("content"));
        // The stored feedback carries the logged-in user's uid.
        assertEquals(user.getString("uid"), stored.getString("uid"));
    }
}

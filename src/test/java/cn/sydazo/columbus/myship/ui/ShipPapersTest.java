/*
 * Covers the ship papers screens under Robolectric against AppTest's `server` object. Photos reach
 * the app through a picker activity: either a gallery content Uri registered on the shadow
 * ContentResolver, or a camera intent whose EXTRA_OUTPUT file the test writes itself. Each
 * picker's result is then handed back to the screen that opened it with receiveResult. Tests then
 * read the uploaded file bytes and URLs from server.ships and check the verification help page and
 * dial intent, the agreement page and its signing, and the paged ship account with its ship
 * switch.
 */
package cn.sydazo.columbus.myship.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.me.MeTabTest;
import cn.sydazo.columbus.myship.model.ShipAmount;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Certificates and photos, verification help, the ship's agreement and the ship account. */
public class ShipPapersTest extends AppTest {

    @Before
    public void configs() {
        // The common config is stored before every test, as in MyShipTest, so each screen finds it
        // in UserPrefs.
        UserPrefs.setCommon_Config(server.common.configs.toJSONString());
    }

    private static Intent to(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A small photo, as PNG bytes. */
    private static byte[] photo() {
        // A 40 by 30 bitmap filled with one colour is compressed as PNG. The quality argument of
        // 100 has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** A photo in the gallery: the content Uri the gallery hands back, readable through the ContentResolver. */
    private static Uri galleryPhoto() {
        // A new ByteArrayInputStream is registered on each call. A stream can be read only once,
        // so every pick calls this again instead of reusing a Uri.
        Uri uri = Uri.parse("content://media/external/images/media/77");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(photo()));
        return uri;
    }

    @Test
    public void aCertificatePickedFromTheGalleryIsUploadedAndAVerifiedOneIsLocked() {
        JSONObject user = loginAs("13900006031");
        MyShipTest.ship(user, 6031, "苏货6031");
        Intent intent = to(ShipsCertification.class).putExtra("shipid", "6031").putExtra("sName", "苏货6031");
        ShipsCertification screen = launch(ShipsCertification.class, intent);
        // The status label showing its unverified text marks that the screen has loaded the ship
        // before the slot is tapped.
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_rz)).getText().toString().equals("未认证"));

        screen.findViewById(R.id.pic_yinyunzheng).performClick();
        // The slot click starts OperationCamera. Its intent is kept so the picker's answer can
        // later be delivered against that same request.
        Intent toPicker = nextIntent(screen);
        OperationCamera picker = launch(OperationCamera.class, new Intent(toPicker));
        picker.findViewById(R.id.take_photo).performClick();
        Intent toGallery = nextIntent(picker);
        // The picker's gallery button must send ACTION_GET_CONTENT. The reply carries the
        // registered content Uri as its data.
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        // The picker answers with result code 102, and that code is what the certification screen
        // is handed next.
        assertEquals(102, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(toPicker, 102, shadowOf(picker).getResultIntent());

        waitFor(() -> server.ships.bySid("6031").getString("certificate") != null);
        String url = server.ships.bySid("6031").getString("certificate");
        // The file name is the part of the URL after the last '/'. It is also the key of the
        // uploaded bytes in server.ships.files, which must not be empty.
        assertTrue(server.ships.files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        waitFor(() -> inWindow(R.id.tv_tip) != null);
        // The upload confirmation is a popup window, not a dialog, so it is found through
        // inWindow.
        assertEquals("内河船舶营运证上传成功，请等待审核通过", ((TextView) inWindow(R.id.tv_tip)).getText().toString());

        // Setting certVerified to 1 on the stored record makes the next screen show the ship as
        // verified. Tapping the slot then must start no activity at all.
        server.ships.bySid("6031").put("certVerified", 1);
        ShipsCertification verified = launch(ShipsCertification.class, intent);
        waitFor(() -> ((TextView) verified.findViewById(R.id.tv_rz)).getText().toString().equals("已认证"));
        verified.findViewById(R.id.pic_yinyunzheng).performClick();
        assertNull(nextIntent(verified));
    }

    /** Picks a gallery photo through the picker screen that the slot opens; returns the picker's answer. */
    private static void pickFromGallery(ShipPapers papers, int slot, Class<? extends Activity> pickerType) {
        // The same round trip as the certificate test: slot, picker, gallery answer and picker
        // answer back to the papers screen. The gallery intent is taken straight from the picker.
        papers.findViewById(slot).performClick();
        Intent toPicker = nextIntent(papers);
        Activity picker = launch(pickerType, new Intent(toPicker));
        picker.findViewById(R.id.take_photo).performClick();
        shadowOf(picker).receiveResult(nextIntent(picker), Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        shadowOf(papers).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Takes a photo through the picker screen's camera button: the camera writes the file it is handed. */
    private static void shootWithCamera(ShipPapers papers, int slot, Class<? extends Activity> pickerType) throws Exception {
        // External storage is reported as mounted, and the MediaStore provider from MeTabTest is
        // registered under the MediaStore authority, before the picker prepares a file for the
        // camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MeTabTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // This ResolveInfo gives the package manager an activity for ACTION_IMAGE_CAPTURE, so a
        // camera intent has somewhere to go.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        papers.findViewById(slot).performClick();
        Intent toPicker = nextIntent(papers);
        Activity picker = launch(pickerType, new Intent(toPicker));
        picker.findViewById(R.id.take_camear).performClick();
        Intent shot = nextIntent(picker);
        // The camera is told where to write through EXTRA_OUTPUT. The photo bytes are written to
        // that path, and the OK result carries an empty intent, as a camera that saved to the
        // given file would.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(out.getPath()), photo());
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent());
        shadowOf(papers).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void twoShipPhotosGoUpInOneUploadAndKeptOnesKeepTheirPictures() throws Exception {
        JSONObject user = loginAs("13900006091");
        MyShipTest.ship(user, 6091, "苏货6091");
        Intent intent = to(ShipPapers.class).putExtra("shipid", "6091");
        ShipPapers papers = launch(ShipPapers.class, intent);
        // Slot 1 is filled from the gallery through ShipPicOne and slot 2 by camera through
        // ShipPicTwo, so both paths end in one upload click.
        pickFromGallery(papers, R.id.ship_pic1, ShipPicOne.class);
        shootWithCamera(papers, R.id.ship_pic2, ShipPicTwo.class);
        papers.findViewById(R.id.click_upload).performClick();

        waitFor(() -> papers.isFinishing());
        // shipPic holds the stored URLs comma-separated, so two photos give two entries. The
        // screen's OK result carries a url extra containing the second one.
        String[] urls = server.ships.bySid("6091").getString("shipPic").split(",");
        assertEquals(2, urls.length);
        assertEquals(Activity.RESULT_OK, shadowOf(papers).getResultCode());
        assertTrue(shadowOf(papers).getResultIntent().getStringExtra("url").contains(urls[1]));

        // Opened again with the two stored photos: the re-upload sends them as kept ones.
        byte[] first = server.ships.files.get(urls[0].substring(urls[0].lastIndexOf('/') + 1));
        // The papers screen is reopened with the stored URLs as the shipPic extra. It must count
        // both images and an unverified state before upload is tapped.
        ShipPapers again = launch(ShipPapers.class, new Intent(intent).putExtra("shipPic", String.join(",", urls)));
        waitFor(() -> again.imageCount == 2 && again.shipVerified == 0);
        again.findViewById(R.id.click_upload).performClick();
        waitFor(() -> again.isFinishing());
        // After re-uploading the kept photos, the URL list stays the same and the first file's
        // bytes are unchanged.
        assertEquals(String.join(",", urls), server.ships.bySid("6091").getString("shipPic"));
        assertArrayEquals(first, server.ships.files.get(urls[0].substring(urls[0].lastIndexOf('/') + 1)));
    }

    @Test
    public void verificationHelpShowsThePageDialsTheCompanyAndGoesOnToMyShips() {
        loginAs("13900006041");
        ShipAuthenticateStep screen = launch(ShipAuthenticateStep.class);
        WebView page = (WebView) screen.findViewById(R.id.wv_content);
        // The help page URL is built from the server URL plus the verify-help path. The dial
        // intent uses the mobile number from the common data.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/api/v1/res/page/verify-help", shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.tv_phone_num).performClick();
        Intent dial = nextIntent(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + server.common.data().getString("mobile"), dial.getDataString());
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals(MyShipping.class.getName(), nextIntent(screen).getComponent().getClassName());
    }

    @Test
    public void theAgreementIsShownAndSignedWithItsNineFields() {
        JSONObject user = loginAs("13900006051");
        MyShipTest.ship(user, 6051, "苏货6051");
        // certVerified is passed as the string "0". The agreement page loads the contract text of
        // the ship whose sid is in the intent, here 6051.
        Intent intent = to(AgreementActivity.class).putExtra("sid", "6051").putExtra("certVerified", "0");
        AgreementActivity agreement = launch(AgreementActivity.class, intent);
        WebView page = (WebView) agreement.findViewById(R.id.wv_web);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/api/v1/user/contract/6051/text", shadowOf(page).getLastLoadedUrl());
        agreement.findViewById(R.id.bt_next).performClick();

        // The next button starts SignAgreementActivity, which is launched from that started
        // intent.
        SignAgreementActivity sign = next(agreement, SignAgreementActivity.class);
        EditText no = (EditText) sign.findViewById(R.id.et_no);
        // The ship number is filled in by the screen itself. Waiting for it shows the ship has
        // loaded before the other fields are typed.
        waitFor(() -> no.getText().toString().equals("苏货6051"));
        ((EditText) sign.findViewById(R.id.et_tonnage)).setText("800");
        ((EditText) sign.findViewById(R.id.et_name)).setText("王船东");
        ((EditText) sign.findViewById(R.id.et_idcardno)).setText("320102198001011234");
        ((EditText) sign.findViewById(R.id.et_shipline)).setText("长江干线");
        ((EditText) sign.findViewById(R.id.et_bequipment)).setText("");
        sign.findViewById(R.id.bt_next).performClick();
        assertTrue(String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("请输入封仓设备"));
        assertTrue(server.ships.signed.isEmpty());

        ((EditText) sign.findViewById(R.id.et_bequipment)).setText("钢质舱盖");
        sign.findViewById(R.id.bt_next).performClick();
        waitFor(() -> server.ships.signed.size() == 1);
        JSONObject signed = server.ships.signed.get(0);
        assertEquals("王船东", signed.getString("name"));
        // The signed record carries the name typed here, the mobile number the user logged in
        // with, and the ship's sid 6051 as cid.
        assertEquals("13900006051", signed.getString("mobile"));
        assertEquals(6051, signed.getIntValue("cid"));
    }

    @Test
    public void shipAccountPagesTheLinesAndSwitchesShip() {
        JSONObject user = loginAs("13900006061");
        MyShipTest.ship(user, 6061, "苏货6061");
        MyShipTest.ship(user, 6062, "苏货6062");
        // Ship 6061 gets twelve booked lines and ship 6062 one, so the first ship needs two pages
        // and the second ship fits in one.
        for (int i = 1; i <= 12; i++) {
            server.ships.book("6061", "运费" + i, "100.00", true);
        }
        server.ships.book("6062", "加油", "50.00", false);
        ArrayList<ShipAmount> ships = new ArrayList<>();
        // The two ShipAmount values are passed in the intent. The summary labels are read from the
        // selected one, here the first, shown as float text: 300f becomes "300.0".
        ships.add(new ShipAmount(300f, 0f, 100f, 6061, "苏货6061", 1, 1));
        ships.add(new ShipAmount(50f, 0f, 0f, 6062, "苏货6062", 1, 0));
        Intent intent = to(ShipAccountActivity.class).putExtra("ships", ships).putExtra("ship", ships.get(0));
        ShipAccountActivity screen = launch(ShipAccountActivity.class, intent);
        assertEquals("300.0", ((TextView) screen.findViewById(R.id.tv_amoney)).getText().toString());
        assertEquals("100.0", ((TextView) screen.findViewById(R.id.tv_lmoney)).getText().toString());
        // The first page brings 10 of the 12 lines and onLoadMore the other 2. The line booked
        // first ends at index 11, so lines are listed newest first.
        waitFor(() -> screen.accounts.size() == 10);
        screen.onLoadMore();
        waitFor(() -> screen.accounts.size() == 12);
        assertEquals("运费1", screen.accounts.get(11).getTname());

        // Tapping the ship number opens a list in a popup window. Row 1 is the second ship;
        // picking it reloads the lines and relabels the ship number.
        screen.findViewById(R.id.tv_sno).performClick();
        ListView popup = (ListView) inWindow(R.id.tv_context);
        popup.performItemClick(popup.getAdapter().getView(1, null, popup), 1, 1);
        waitFor(() -> screen.accounts.size() == 1 && screen.accounts.get(0).getTname().equals("加油"));
        assertEquals("苏货6062", ((TextView) screen.findViewById(R.id.tv_sno)).getText().toString());
    }

    /** The view with that id in a window on screen (a popup), or null. */
    private static View inWindow(int id) {
        // Each root view registered with WindowManagerGlobal is searched in turn. Only a shown
        // view counts, so a hidden match in an earlier window is passed over; the first shown
        // match is returned, and null if none is found.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}

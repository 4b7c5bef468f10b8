/*
 * Exercises two helpers from com.android.util against the test server that AppTest provides. The
 * first test fakes a GSM cell and checks that the position look-up returns that cell's
 * coordinates. The second test starts the update check, accepts the offer dialog, and checks that
 * the APK is downloaded to external storage and handed to an install intent. Both tests build
 * their endpoints from server.url(), so they depend on that server answering those paths.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import cn.sydazo.columbus.AppTest;

import com.android.util.AppUpdater;
import com.android.util.GetLocalLonLat;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** com.android.util, which nothing in the app calls: the cell look-up and the update check with its download. */
public class UtilTest extends AppTest {

    @Test
    public void cellLookUpGivesTheCellsPosition() {
        Context app = RuntimeEnvironment.getApplication();
        GsmCellLocation cell = new GsmCellLocation();
        // GetLocalLonLat reads these area and cell numbers from the telephony shadow, and the
        // server maps them to the coordinates asserted below.
        cell.setLacAndCid(4301, 20442);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);

        GetLocalLonLat lookUp = new GetLocalLonLat(app);
        // Routes the look-up to the test server's endpoint, so the request can only be answered by
        // that server.
        lookUp.setUrlApn(server.url() + "/V6MobileInterface/GetLonLatByApn");
        Map<String, Object> position = lookUp.getLocalLonLat();
        assertEquals(118.7969, (Double) position.get("lon"), 1e-6);
        assertEquals(32.0603, (Double) position.get("lat"), 1e-6);
        // assertEquals(Object, Object) boxes the 2 as an Integer, so the map must hold an Integer
        // 2; a Long 2 would not be equal.
        assertEquals(2, position.get("positionMode"));
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String apk = server.url() + "/download/columbus.apk";
        AppUpdater updater = new AppUpdater(activity, server.url() + "/api/v1/common/version/code", apk);
        updater.start();
        // The offer appears only after the version request has answered, so the test polls for it
        // instead of reading the latest dialog at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The install intent is started only once the download has finished, so it is also waited
        // for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The file on disk must have exactly the served APK's byte count, so a cut-off download
        // fails here.
        assertEquals(server.common.apk.length, file.length());
        // on external storage, where the installer can read it
        assertEquals(android.os.Environment.getExternalStorageDirectory(), file.getParentFile());
    }
}

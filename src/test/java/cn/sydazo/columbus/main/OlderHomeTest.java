package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.view.ConfirmPopupWindow;
import cn.sydazo.columbus.community.ui.CommunityActivity;
import cn.sydazo.columbus.main.ui.AppHomeActivity;
import cn.sydazo.columbus.main.ui.AppStartActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The older home screen, which nothing opens: started by intent after a splash has stored the configs and supplies. */
public class OlderHomeTest extends AppTest {

    @Test
    public void versionCheckOffersTheUpdateWhoseApkComesFromTheServer() {
        loginAs("13900000401");
        UserPrefs.setGuid_adajust(false);
        AppStartActivity start = launch(AppStartActivity.class);
        waitFor(start::isFinishing);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AppHomeActivity home = launch(AppHomeActivity.class);
        ListView supplies = home.findViewById(R.id.lv_hy_list);
        assertEquals(3, supplies.getAdapter().getCount());
        waitFor(() -> popupYes(home) != null);
        popupYes(home).performClick();

        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.url() + "/download/columbus.apk",
                shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());

        home.findViewById(R.id.qz).performClick();
        assertEquals(CommunityActivity.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    /** The "update" button of the version popup, once the popup shows. */
    private static View popupYes(AppHomeActivity home) {
        try {
            Field field = AppHomeActivity.class.getDeclaredField("confirmPopup");
            field.setAccessible(true);
            View content = ((ConfirmPopupWindow) field.get(home)).contentView;
            return content.isShown() ? content.findViewById(R.id.tv_yes) : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

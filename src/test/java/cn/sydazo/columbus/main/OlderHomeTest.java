/*
 * Runs the splash to its end so that the configs and supplies are stored, then launches
 * AppHomeActivity on its own. The test waits for the version popup, checks the download URL the
 * activity read, dismisses the popup and taps the port-circle tile. popupButton() and field()
 * reach the activity's private confirmPopup and apkUrl by reflection.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;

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

/** The older home screen, which nothing opens: started by intent after a splash has stored the configs and supplies. */
public class OlderHomeTest extends AppTest {

    @Test
    public void versionCheckOffersTheServersUpdate() {
        loginAs("13900000401");
        // With the guide flag false, the splash finishes into the tab screen. That intent is not
        // used here; only the data the splash stored matters.
        UserPrefs.setGuid_adajust(false);
        AppStartActivity start = launch(AppStartActivity.class);
        waitFor(start::isFinishing);

        AppHomeActivity home = launch(AppHomeActivity.class);
        ListView supplies = home.findViewById(R.id.lv_hy_list);
        assertEquals(3, supplies.getAdapter().getCount());
        // The popup appears once the version check has answered; until then popupButton returns
        // null.
        waitFor(() -> popupButton(home, R.id.tv_yes) != null);
        assertEquals(server.url() + "/download/columbus.apk", field(home, "apkUrl"));
        // Tapping "no" must hide the popup's content, so popupButton returns null again.
        popupButton(home, R.id.tv_no).performClick();
        assertEquals(null, popupButton(home, R.id.tv_yes));

        home.findViewById(R.id.qz).performClick();
        assertEquals(CommunityActivity.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    /** A button of the version popup while the popup shows. */
    private static View popupButton(AppHomeActivity home, int id) {
        // A button is returned only while the popup's content view is shown. null means the popup
        // is not showing, and both the wait and the last assertion above rely on that.
        View content = ((ConfirmPopupWindow) field(home, "confirmPopup")).contentView;
        return content.isShown() ? content.findViewById(id) : null;
    }

    private static Object field(AppHomeActivity home, String name) {
        // Reflection failures are rethrown as AssertionError, so this can be called inside the
        // waitFor lambda.
        try {
            Field field = AppHomeActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

package cn.sydazo.columbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sydazo.columbus.main.ui.AppGuidActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the server stand-in on loopback, then the launcher screen under
 * Robolectric as Android starts it; the splash runs its course, the guide is tapped through, and
 * each screen reached is printed with the texts it shows.
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launcher);
        for (int i = 0; i < 6; i++) {
            Activity from = screen;
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || from.isFinishing());
            if (shadowOf(from).peekNextStartedActivity() == null) {
                break;
            }
            screen = show(nextIntent(from));
            if (screen instanceof AppGuidActivity) {
                for (int page = 0; page < 3; page++) {
                    screen.findViewById(R.id.rl_parent).performClick();
                    System.out.println("  tap: " + texts(screen));
                }
            } else if (!screen.isFinishing()) {
                pass(2000);
                System.out.println("  shows: " + texts(screen));
                break;
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen " + type.getSimpleName() + ": " + texts(screen));
        return screen;
    }
}

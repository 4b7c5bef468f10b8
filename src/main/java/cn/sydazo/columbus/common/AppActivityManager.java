/*
 * A process-wide registry of live activities, created lazily on the first call to instance().
 * Activities report their onCreate, onResume, onPause and onDestroy to it. From these calls it
 * keeps the set of open activities, the one in front and the last paused one. finishActivities
 * closes every registered activity at once and empties the set.
 */
package cn.sydazo.columbus.common;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class AppActivityManager {
    private static AppActivityManager instance = null;
    private Set<Activity> activities = new HashSet<Activity>();
    private Activity currentActivity = null;
    private Activity pausedActivity = null;

    private AppActivityManager() {
    }

    public static AppActivityManager instance() {
        if (instance == null)
            instance = new AppActivityManager();
        return instance;
    }

    public void onCreate(Activity activity) {
        activities.add(activity);
    }

    public void onDestroy(Activity activity) {
        if (pausedActivity == activity)
            pausedActivity = null;
        activities.remove(activity);
    }

    public void finishActivities() {
        for (Activity sActivity : activities) {
            sActivity.finish();
        }
        activities.clear();
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    public void onPause(Activity activity) {
        // Between a pause and the next resume there is no current activity, so getCurrentActivity
        // returns null.
        currentActivity = null;
        pausedActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isCurrentActivity(Activity activity) {
        return currentActivity == activity;
    }

    public Set<Activity> getActivities() {
        return activities;
    }
}

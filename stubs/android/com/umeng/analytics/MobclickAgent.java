// Stand-in for the Umeng analytics SDK (not served by any registry; the served 6.0.1 jar lacks
// updateOnlineConfig): an analytics service that sends nothing. It keeps the session state and the
// reported errors in memory so that a test can look at them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobclickAgent {

    private static final List<Throwable> reportedErrors = new ArrayList<>();
    private static int resumedScreens;

    private MobclickAgent() {
    }

    /** A screen came to the front: a session page starts. */
    public static synchronized void onResume(Context context) {
        resumedScreens++;
    }

    /** A screen left the front: its session page ends. */
    public static synchronized void onPause(Context context) {
        if (resumedScreens > 0) {
            resumedScreens--;
        }
    }

    /** Would fetch the online parameters; there is no analytics server, so nothing changes. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Records an error report instead of uploading it. */
    public static synchronized void reportError(Context context, Throwable error) {
        reportedErrors.add(error);
    }

    /** The errors reported so far, oldest first. */
    public static synchronized List<Throwable> getReportedErrors() {
        return Collections.unmodifiableList(new ArrayList<>(reportedErrors));
    }
}

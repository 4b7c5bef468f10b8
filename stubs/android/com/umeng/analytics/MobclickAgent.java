// Stand-in for the Umeng analytics SDK (not served by any registry; the served 6.0.1 jar lacks
// updateOnlineConfig): an analytics service that sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** A screen came to the front: a session page would start. */
    public static void onResume(Context context) {
    }

    /** A screen left the front: its session page would end. */
    public static void onPause(Context context) {
    }

    /** Would fetch the online parameters; there is no analytics server, so nothing changes. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Would upload an error report. */
    public static void reportError(Context context, Throwable error) {
    }
}

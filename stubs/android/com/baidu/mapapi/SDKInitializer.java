// Stand-in for the Baidu map SDK (not served by any registry): initialisation. There is no native
// map engine to load, so there is nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context applicationContext) {
    }
}

// Stand-in for the Baidu map SDK (not served by any registry): the map view. An empty FrameLayout
// (it can be inflated from a layout) that holds the BaiduMap model; no tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Lifecycle forwarded by the screen; there is no map engine to resume. */
    public void onResume() {
    }

    /** Lifecycle forwarded by the screen; there is no map engine to pause. */
    public void onPause() {
    }

    /** Lifecycle forwarded by the screen; there is no map engine to release. */
    public void onDestroy() {
    }
}

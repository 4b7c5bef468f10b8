// Stand-in for the Baidu map SDK (not served by any registry): the map model behind a MapView.
// Nothing is drawn; it keeps the markers added and the status set, so that they can be looked at.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {

    private final List<MarkerOptions> overlays = new ArrayList<>();
    // Before any status is set: no centre, zoom 0.
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap() {
    }

    /** Removes every marker; the map status stays. */
    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void addOverlay(MarkerOptions marker) {
        overlays.add(marker);
    }

    /** The markers on the map, in the order they were added. */
    public List<MarkerOptions> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }
}

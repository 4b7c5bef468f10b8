// Stand-in for the Baidu location SDK (not served by any registry): the positioning device.
// start() posts one report to the registered listeners on the main thread. The report is the
// location given to setSimulatedLocation, or "no fix" (coordinates 0, no address) when none is.
// stop() ends the reports until start() is called again.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static volatile BDLocation simulatedLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets where the device is; null means it has no fix. */
    public static void setSimulatedLocation(BDLocation location) {
        simulatedLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(this::deliver);
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = simulatedLocation;
        if (location == null) {
            location = new BDLocation();
        }
        List<BDLocationListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (BDLocationListener listener : current) {
            listener.onReceiveLocation(location);
        }
    }
}

// Stand-in for Baidu location's LocationClient: start() answers one fix whose city and coordinates
// come from the system properties location.city, location.latitude and location.longitude.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Delivers the fix synchronously inside start() and ignores setLocOption; Baidu's client
     * locates asynchronously and repeats by scan span.
     */
    public void start() {
        started = true;
        BDLocation fix = new BDLocation(System.getProperty("location.city", "北京"),
                Double.parseDouble(System.getProperty("location.latitude", "39.915")),
                Double.parseDouble(System.getProperty("location.longitude", "116.404")));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            if (started) listener.onReceiveLocation(fix);
        }
    }

    public void stop() {
        started = false;
    }
}

/* Stand-in for Baidu Location's com.baidu.location.LocationClient (the Baidu SDK is not served here): on start() reports the device position, read from the system properties epark.location.lat / epark.location.lng (default 30.274 / 120.155), to its registered listeners on the main looper, unless stop() comes first. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnownLocation;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        double latitude = Double.parseDouble(System.getProperty("epark.location.lat", "30.274"));
        double longitude = Double.parseDouble(System.getProperty("epark.location.lng", "120.155"));
        // GPS 定位精度约 10 米，网络定位约 40 米
        final BDLocation location = new BDLocation(latitude, longitude, option.openGps ? 10f : 40f);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                lastKnownLocation = location;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }
}

/* Stand-in for AMap Search's com.amap.api.services.route.WalkPath (the AMap SDK is not served here): a path's length in metres and time in seconds. */
package com.amap.api.services.route;

public class WalkPath {
    private final float distance;
    private final long duration;

    WalkPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}

/* Stand-in for Baidu Location's com.baidu.location.BDLocation (the Baidu SDK is not served here): one position fix. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 定位精度，单位米 */
    public float getRadius() {
        return radius;
    }
}

/* Stand-in for AMap's com.amap.api.maps.model.LatLng (the AMap SDK is not served here): a point in degrees. */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Both values are stored as given here, while AMap's LatLng clamps latitude and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

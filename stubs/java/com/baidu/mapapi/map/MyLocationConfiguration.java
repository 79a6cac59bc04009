/* Stand-in for Baidu Map's com.baidu.mapapi.map.MyLocationConfiguration (the Baidu SDK is not served here): how the my-location dot is shown; a null marker keeps the default dot. */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    /** NORMAL：只画位置，不移动地图 */
    public enum LocationMode {
        NORMAL
    }

    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}

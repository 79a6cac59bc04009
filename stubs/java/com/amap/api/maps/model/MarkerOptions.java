/* Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (the AMap SDK is not served here). */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Stand-in glue: read by AMap to draw the marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}

/* Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the AMap SDK is not served here): the drawable resource a marker shows. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in glue: read by AMap to draw the marker. */
    public int getResourceId() {
        return resourceId;
    }
}

/* Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK is not served here): the camera change AMap applies; unset parts stay as they are. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}

/* Stand-in for Baidu Map's com.baidu.mapapi.map.MapStatusUpdate (the Baidu SDK is not served here): the status change BaiduMap applies; a null target or NaN zoom leaves that part as it is. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

/* Stand-in for Baidu Map's com.baidu.mapapi.map.BitmapDescriptor (the Baidu SDK is not served here): the drawable resource a marker shows. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

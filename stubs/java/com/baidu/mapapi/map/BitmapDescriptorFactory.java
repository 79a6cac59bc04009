/* Stand-in for Baidu Map's com.baidu.mapapi.map.BitmapDescriptorFactory (the Baidu SDK is not served here). */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

/* Stand-in for Baidu Map's com.baidu.mapapi.map.OverlayOptions (the Baidu SDK is not served here): what BaiduMap.addOverlay takes; MarkerOptions is the only kind the app adds. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}

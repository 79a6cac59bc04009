/* Stand-in for Baidu Map's com.baidu.mapapi.map.Overlay (the Baidu SDK is not served here): what BaiduMap.addOverlay returns; Marker is the only kind. */
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}

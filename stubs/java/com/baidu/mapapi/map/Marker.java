/* Stand-in for Baidu Map's com.baidu.mapapi.map.Marker (the Baidu SDK is not served here): a marker on a BaiduMap carrying a Bundle of extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    private Bundle extraInfo;

    Marker(LatLng position) {
        this.position = position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}

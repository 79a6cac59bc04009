/* Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK is not served here): the map's control settings, kept as set. */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private int logoBottomMargin;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}

/* Stand-in for AMap Search's com.amap.api.services.core.PoiItem (the AMap SDK is not served here): one place found by PoiSearch. */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String adCode;
    private final String cityCode;

    /** Stand-in glue: the places beside PoiSearch are made with it. */
    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String adCode, String cityCode) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return title;
    }
}

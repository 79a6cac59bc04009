/* Part of the stand-in for AMap Search (the AMap SDK is not served here): the few places PoiSearch searches, in Hangzhou (city code 0571). */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Arrays;
import java.util.List;

final class Places {
    static final List<PoiItem> ALL = Arrays.asList(
            place("西湖文化广场", "拱墅区中山北路482号", 30.2775, 120.1637, "330105"),
            place("武林广场", "拱墅区武林广场1号", 30.2713, 120.1641, "330105"),
            place("湖滨银泰in77", "上城区东坡路7号", 30.2566, 120.1634, "330102"),
            place("龙翔桥", "上城区延安路与平海路交叉口", 30.2603, 120.1667, "330102"),
            place("杭州东站", "上城区天城路1号", 30.2907, 120.2125, "330102"),
            place("杭州城站火车站", "上城区环城东路1号", 30.2442, 120.1826, "330102"),
            place("浙江大学玉泉校区", "西湖区浙大路38号", 30.2635, 120.1229, "330106"),
            place("黄龙体育中心", "西湖区黄龙路1号", 30.2681, 120.1364, "330106"));

    private Places() {
    }

    private static PoiItem place(String title, String address, double latitude, double longitude, String adCode) {
        return new PoiItem(title, address, new LatLonPoint(latitude, longitude), adCode, "0571");
    }
}

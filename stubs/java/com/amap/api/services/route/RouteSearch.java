/* Stand-in for AMap Search's com.amap.api.services.route.RouteSearch (the AMap SDK is not served here): drive and walk paths from the straight-line (haversine) distance between the two points, at a city driving and a walking speed, handed to the listener on the main looper. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS = 6371000;
    /** 市区驾车约 30 km/h，步行约 4.3 km/h，单位 m/s */
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double WALK_SPEED = 1.2;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode, waypoints, avoid areas and avoid road are ignored, while AMap uses them to
         * shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which plans a road route online, this gives one path. Its length is the
     * straight-line distance and its duration is that length at 30 km/h; for example, 5000 m gives
     * 5000 / 8.33 = 600 s.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        float distance = distance(query.fromAndTo);
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
                new DrivePath(distance, Math.round(distance / DRIVE_SPEED))));
        final OnRouteSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDriveRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * The walk mode is ignored. The single path is the straight-line distance at 1.2 m/s; for
     * example, 1200 m takes 1000 s, where AMap would follow real footpaths.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        float distance = distance(query.fromAndTo);
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(
                new WalkPath(distance, Math.round(distance / WALK_SPEED))));
        final OnRouteSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onWalkRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** 两点间的球面距离，取整到米 */
    private static float distance(FromAndTo fromAndTo) {
        double lat1 = Math.toRadians(fromAndTo.from.getLatitude());
        double lat2 = Math.toRadians(fromAndTo.to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(fromAndTo.to.getLongitude() - fromAndTo.from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }
}

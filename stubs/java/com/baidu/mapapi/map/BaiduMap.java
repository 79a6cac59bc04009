/* Stand-in for Baidu Map's com.baidu.mapapi.map.BaiduMap (the Baidu SDK is not served here): a map status, markers as clickable views on the map layer placed by a Web-Mercator projection, and the my-location dot. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaiduMap {
    private static final double TILE = 256;
    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** 地图层：marker 与我的位置都是它的子 view */
    final FrameLayout layer;
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    // 百度地图默认打开北京
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private ImageView myLocationView;

    /**
     * The layer is an empty FrameLayout with no map tiles and no touch gestures. The status
     * changes only through setMapStatus, animateMapStatus and the zoom buttons, while Baidu's map
     * draws tiles and pans and zooms by touch.
     */
    BaiduMap(Context context) {
        layer = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeViews();
            }
        };
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = new MapStatus(update.target != null ? update.target : status.target,
                Float.isNaN(update.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom)));
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = next;
        placeViews();
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    /** 替身没有动画：状态立即变化，开始、变化、结束依次回调 */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void zoomBy(float delta) {
        setMapStatus(new MapStatusUpdate(null, status.zoom + delta));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Only MarkerOptions are handled. Any other OverlayOptions, such as a polyline, throws
        // ClassCastException here, while Baidu's map draws them.
        MarkerOptions markerOptions = (MarkerOptions) options;
        final Marker marker = new Marker(markerOptions.position);
        ImageView view = new ImageView(layer.getContext());
        if (markerOptions.icon != null) {
            view.setImageResource(markerOptions.icon.resourceId);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markers.put(marker, view);
        layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
        return marker;
    }

    /** 清除覆盖物；我的位置不是覆盖物，保留 */
    public void clear() {
        for (View view : markers.values()) {
            layer.removeView(view);
        }
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showMyLocation();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        showMyLocation();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        showMyLocation();
    }

    private void showMyLocation() {
        if (myLocationView != null) {
            layer.removeView(myLocationView);
            myLocationView = null;
        }
        if (!myLocationEnabled || myLocationData == null) {
            return;
        }
        myLocationView = new ImageView(layer.getContext());
        BitmapDescriptor icon = myLocationConfiguration == null ? null : myLocationConfiguration.customMarker;
        // With no custom marker, the system ic_menu_mylocation icon is drawn in place of Baidu's
        // location dot. No accuracy circle is drawn, and the accuracy in the data is never read.
        myLocationView.setImageResource(icon != null ? icon.resourceId : android.R.drawable.ic_menu_mylocation);
        if (myLocationConfiguration != null && myLocationConfiguration.enableDirection) {
            myLocationView.setRotation(myLocationData.direction);
        }
        layer.addView(myLocationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
    }

    /** marker 以底边中点、我的位置以中心对准各自坐标 */
    private void placeViews() {
        for (Map.Entry<Marker, View> entry : markers.entrySet()) {
            View view = entry.getValue();
            double[] p = toScreen(entry.getKey().position);
            view.setTranslationX((float) p[0] - view.getWidth() / 2f);
            view.setTranslationY((float) p[1] - view.getHeight());
        }
        if (myLocationView != null) {
            double[] p = toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
            myLocationView.setTranslationX((float) p[0] - myLocationView.getWidth() / 2f);
            myLocationView.setTranslationY((float) p[1] - myLocationView.getHeight() / 2f);
        }
    }

    private double[] toScreen(LatLng latLng) {
        // Web Mercator puts the target at the layer's centre and scales by 256 pixels times
        // 2^zoom. For example, at zoom 12 one world width spans 1,048,576 pixels.
        double scale = TILE * Math.pow(2, status.zoom);
        return new double[]{
                (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale + layer.getWidth() / 2.0,
                (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale + layer.getHeight() / 2.0};
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

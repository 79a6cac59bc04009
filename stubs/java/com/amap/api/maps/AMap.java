/* Stand-in for AMap's com.amap.api.maps.AMap (the AMap SDK is not served here): markers as clickable views placed on the MapView by a Web-Mercator projection of the camera. */
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {
    private static final double TILE = 256;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoWindow;
    // 高德地图默认打开北京
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        ImageView view = new ImageView(mapView.getContext());
        if (options.getIcon() != null) {
            // A marker whose options carry no icon gets an empty ImageView in this stub, unlike
            // AMap, which draws its default marker icon.
            view.setImageResource(options.getIcon().getResourceId());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
                }
            }
        });
        markers.put(marker, view);
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update.bounds, update.padding);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        placeViews();
    }

    /** 替身没有动画：直接到达目标位置 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers.keySet())) {
            removeMarker(marker);
        }
    }

    /** Stand-in glue for Marker.remove(). */
    public void removeMarker(Marker marker) {
        View view = markers.remove(marker);
        if (view != null) {
            mapView.removeView(view);
        }
        if (marker == infoMarker) {
            hideInfoWindow();
        }
    }

    /** Stand-in glue for Marker.showInfoWindow(): the adapter's window, else its contents in a frame, else title and snippet. */
    public void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                if (marker.getTitle() == null) {
                    return;
                }
                TextView text = new TextView(mapView.getContext());
                String snippet = marker.getSnippet();
                text.setText(marker.getTitle() + (snippet == null || snippet.isEmpty() ? "" : "\n" + snippet));
                contents = text;
            }
            FrameLayout frame = new FrameLayout(mapView.getContext());
            frame.addView(contents);
            window = frame;
        }
        infoMarker = marker;
        infoWindow = window;
        mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
        infoMarker = null;
    }

    /** 把 marker 的底边中点、信息窗的底边中点放到各自坐标的屏幕位置上 */
    void placeViews() {
        for (Map.Entry<Marker, View> entry : markers.entrySet()) {
            View view = entry.getValue();
            double[] p = toScreen(entry.getKey().getPosition());
            view.setTranslationX((float) p[0] - view.getWidth() / 2f);
            view.setTranslationY((float) p[1] - view.getHeight());
        }
        if (infoWindow != null) {
            double[] p = toScreen(infoMarker.getPosition());
            infoWindow.setTranslationX((float) p[0] - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY((float) p[1] - markers.get(infoMarker).getHeight() - infoWindow.getHeight());
        }
    }

    private double[] toScreen(LatLng latLng) {
        double scale = TILE * Math.pow(2, zoom);
        return new double[]{
                (worldX(latLng.longitude) - worldX(target.longitude)) * scale + mapView.getWidth() / 2.0,
                (worldY(latLng.latitude) - worldY(target.latitude)) * scale + mapView.getHeight() / 2.0};
    }

    /** 以边距内的视图大小容下整个范围；视图还没有空间时只移到范围中心 */
    private void fitBounds(LatLngBounds bounds, int padding) {
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        target = new LatLng(latitudeOf((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int width = mapView.getWidth() - 2 * padding;
        int height = mapView.getHeight() - 2 * padding;
        if (width <= 0 || height <= 0) {
            return;
        }
        double fx = east - west > 0 ? width / (TILE * (east - west)) : Double.MAX_VALUE;
        double fy = south - north > 0 ? height / (TILE * (south - north)) : Double.MAX_VALUE;
        double z = Math.log(Math.min(fx, fy)) / Math.log(2);
        zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}

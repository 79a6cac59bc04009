/*
 * Route screen between the position held in AppContext and a target passed in the intent. It marks
 * both points, fits the camera around them and starts asynchronous drive and walk searches. Each
 * successful search callback adds one entry to four parallel lists and rebuilds the horizontal
 * list adapter. The start navigation button opens the navigation popup only after at least one
 * route has arrived. The MapView lifecycle is passed on from the activity callbacks.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.ParkingRoute_RecyclerViewAdapter;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：我的位置到停车场（或目的地）的驾车、步行路线
 */
public class ParkingRoute extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.button)
    RelativeLayout button;

    private AMap aMap;
    private LatLng latLngStart;
    private LatLng latLngEnd;
    /**
     * Picks the end marker icon and the popup label: a parking lot when true, a destination
     * otherwise.
     */
    private boolean isMaker = false;//终点是否为停车场
    /**
     * routeOverlays, strings, times and distances run in parallel: entry i in each describes the
     * same route, in the order the routes arrive.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();
    private List<String> strings = new ArrayList<>();
    private List<Integer> times = new ArrayList<>();
    private List<Integer> distances = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_parking_route;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText("路线规划");
        // MapView needs onCreate with the saved state before getMap is used; its other lifecycle
        // calls are passed on in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-50);
        uiSettings.setRotateGesturesEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        isMaker = intent.getBooleanExtra("isMaker", false);
        latLngStart = new LatLng(AppContext.Lat, AppContext.Lon);
        // Both coordinate extras must be numeric strings; a missing one makes parseDouble throw
        // NullPointerException while the activity is being created.
        latLngEnd = new LatLng(Double.parseDouble(intent.getStringExtra("parkingNameLatitude")),
                Double.parseDouble(intent.getStringExtra("parkingNameLongitude")));

        aMap.addMarker(new MarkerOptions().position(latLngStart).icon(BitmapDescriptorFactory.fromResource(R.mipmap.myzuobiao)));
        aMap.addMarker(new MarkerOptions().position(latLngEnd).icon(BitmapDescriptorFactory.fromResource(isMaker ? R.mipmap.tingchechang : R.mipmap.icon_end)));
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        boundsBuilder.include(latLngStart);
        boundsBuilder.include(latLngEnd);
        // The bounds cover both points, and 100 pixels of padding keeps the markers away from the
        // screen edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));

        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(latLngStart.latitude, latLngStart.longitude),
                new LatLonPoint(latLngEnd.latitude, latLngEnd.longitude));
        // Both searches are asynchronous and may finish in either order, so whether the drive or
        // the walk entry comes first in the list depends on which answers first.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));//驾车模式
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, 0));//步行模式
    }

    /**
     * 加入一条路线并刷新列表
     */
    private void addRoute(String name, long duration, float distance) {
        // The new key equals the current count, so keys run 0, 1 and match the list indexes; for
        // example, if the drive route arrives first it gets 0 and the label "0,驾车".
        int index = routeOverlays.size();
        routeOverlays.put(index, new RouteOverLay());
        strings.add(index + "," + name);
        times.add((int) duration);
        distances.add((int) distance);
        // A new adapter is built on each arrival over the same growing lists, so after the second
        // route the list shows both entries.
        ParkingRoute_RecyclerViewAdapter adapter = new ParkingRoute_RecyclerViewAdapter(this, routeOverlays, strings, times, distances);
        adapter.setOnItemClickListener(new ParkingRoute_RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                //选中路线的高亮由适配器切换；替身地图不画路线图层
            }
        });
        recycler.setAdapter(adapter);
    }

    @OnClick({R.id.back_iv, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.button://开始导航
                // routeOverlays grows only in the success callbacks, so navigation stays blocked
                // until a search succeeds, and stays blocked if both searches fail.
                if (routeOverlays.size() == 0) {
                    ViewUtils.showShortToast("正在规划路线，请稍后");
                    return;
                }
                // Only the end point is passed to the popup, together with its label.
                double[] latlon = new double[]{latLngEnd.latitude, latLngEnd.longitude};
                PopupcurrencyUtils popupcurrencyUtils = new PopupcurrencyUtils(this, latlon, isMaker ? "停车场" : "目的地");
                popupcurrencyUtils.showAtLocation(mapView, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only the first path is used. A code of 1000 with at least one path counts as success;
        // any other code or an empty result shows the failure toast.
        if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            DrivePath drivePath = result.getPaths().get(0);
            addRoute("驾车", drivePath.getDuration(), drivePath.getDistance());
        } else {
            ViewUtils.showShortToast("驾车路线规划失败");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Same rule as the drive search: code 1000 with a non-empty path list adds a walk entry,
        // and anything else shows the toast.
        if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            WalkPath walkPath = result.getPaths().get(0);
            addRoute("步行", walkPath.getDuration(), walkPath.getDistance());
        } else {
            ViewUtils.showShortToast("步行路线规划失败");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before super.onDestroy, which then unregisters EventBus and
        // removes the activity from AppManager.
        mapView.onDestroy();
        super.onDestroy();
    }
}

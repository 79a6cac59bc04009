/*
 * Shows a Baidu map of nearby parking lots with a locate button and a shake button that opens
 * another screen. Once location permission is granted, initLocation starts periodic fixes. The
 * first fix recenters the map and calls getData, unless a saved position was restored, and a later
 * pan or zoom with no popup open calls it again for the new map centre. onSuccess clears the map
 * and markerList adds a marker per lot; tapping one runs navigationShow, which zooms in and opens
 * a popup. isMarkerAnim links navigationShow and the map status listener, so that zoom neither
 * closes the popup nor reloads.
 */
package com.lordator.epark.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;

import com.android.volley.plus.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.parkmap.ScanPayActivity;
import com.lordator.epark.ui.activity.parkmap.SheakParkingActivity;
import com.lordator.epark.ui.popup.ParkPopupWindow;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;

public class MapFragment extends BaseFragment implements View.OnClickListener {


    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private Object mLocationOverlay;

    private ImageButton localBt;

    private ImageButton shakeBt;


    /**
     * Set by the first location fix or by a restored saved position. While it is false, the next
     * fix recenters the map and loads parking lots.
     */
    private boolean isLocated = false;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();


    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    /**
     *中心点经度
     */
    private double centerLon;
    /**
     * 中心点纬度
     */
    private double centerLat;

    /**
     * 点的数据
     */
    private ArrayList<LatLng> pts = new ArrayList<LatLng>();
    private ArrayList<double[]> ptdou = new ArrayList<double[]>();
    private ArrayList<ParkData> ParkList;

    /**
     * Bundle key under which each marker carries its ParkData; the marker click listener reads it
     * back.
     */
    public static final String MARKER_DATA_KEY = "MarkerStr";

    //导航弹窗view
    private ParkPopupWindow parkPoppupWindow;
    private ListView parkList;
    private double latitude;
    private double longitude;


    private int screenWidth;
    /**
     * high is the status bar height, and width and height are 5 and 7 AutoUtils percent pixels;
     * together they set the popup offset in navigationShow.
     */
    private int high;
    private float width;
    private float height;
    private PopupcurrencyUtils popupcurrencyUtils;
    private ImageView rightIV;

    private LatLng latLng;

    private boolean isFirst = true;

    /**
     * True from the start of navigationShow's zoom animation until that change finishes, so the
     * map listener neither dismisses the new popup nor refetches lots.
     */
    private boolean isMarkerAnim = false;


    @Override
    protected void initData() {

    }


    @Override
    protected void initView(View view) {
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        high = CommUtils.getStatusBarHeight(getContext());
        width = AutoUtils.getPercentWidth1px() * 5;
        height = AutoUtils.getPercentHeight1px() * 7;

        mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
        localBt = (ImageButton) view.findViewById(R.id.local_button);
        shakeBt = (ImageButton) view.findViewById(R.id.shake_button);


        mBaiduMap = mMapView.getMap();
        // The map starts at zoom level 16 before any position is known.
        MapStatus ms = new MapStatus.Builder().zoom(16.0f).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        initOnClickListener();

        // Created here so locateToCurLocation can query it, but configured and started only in
        // initLocation after permission is granted.
        mLocationClient = new LocationClient(getActivity());     //声明LocationClient类


        mMapView.removeViewAt(2);//去掉百度logo
        // Removing child 2 leaves child 1 at its index. That child is hidden only when it is an
        // ImageView or ZoomControls, and INVISIBLE keeps its space in the layout.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //比例尺
        mMapView.showScaleControl(false);//设置地图的比例尺，比例尺在地图的左下角


        // Restores a saved position, with latitude at index 0 and longitude at index 1 of
        // loadLocal. Setting isLocated stops the first fix from recentering over it, and resetting
        // the flag to "0" limits this to one view creation.
        if (AppContext.isShow == "1") {
            double lat = (Double) PersistentUtil.loadLocal(getActivity()).get(0);
            double longt = (Double) PersistentUtil.loadLocal(getActivity()).get(1);
            double[] lnan = new double[]{lat, longt};
            latLng = new LatLng(lat, longt);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            isLocated = true;
            AppContext.isShow = "0";
        }
        // The result returns through onRequestPermissionsResult, and PermissionGen calls
        // doSomething or doFailSomething by the matching request code 101, so location starts only
        // on success.
        PermissionGen.with(this)
                .addRequestCode(101)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {
                // Map movement started by navigationShow must not close the popup it has just
                // opened.
                if (isMarkerAnim) {
                    return;
                }
                if (parkPoppupWindow != null && parkPoppupWindow.isShowing()) {
                    parkPoppupWindow.dismiss();
                }

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                // The flag is cleared here, so only the one animation from a marker click is
                // skipped. Nothing is reloaded, which keeps the markers and the popup on screen.
                if (isMarkerAnim) {
                    isMarkerAnim = false;
                    return;
                }
                // Otherwise a still-open popup is closed and dropped without a reload; with no
                // popup, lots are fetched around the new map centre.
                if (parkPoppupWindow != null && parkPoppupWindow.isShowing()) {
                    parkPoppupWindow.dismiss();
                    parkPoppupWindow = null;
                } else {
                    LatLng centerPt = mBaiduMap.getMapStatus().target;
                    centerLat = centerPt.latitude;
                    centerLon = centerPt.longitude;
                    getData(centerLat, centerLon);
                }

            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {
            }
        });

    }

    private void initOnClickListener() {
        localBt.setOnClickListener(this);
        shakeBt.setOnClickListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result so PermissionGen can dispatch to the annotated methods below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 101)
    public void doFailSomething() {
        ViewUtils.showShortToast(getResources().getString(R.string.permission_local)).show();
    }

    @PermissionSuccess(requestCode = 101)
    public void doSomething() {

        initLocation();

    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted: an OK result whose extras hold "result" opens the payment
        // screen with that value as the park id.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            if (bundle != null) {
                String parkid = bundle.getString("result");
                Intent intent = new Intent(getActivity(), ScanPayActivity.class);
                intent.putExtra("parkId", parkid);
                startActivity(intent);
            }
        }
    }


    private void markerList() {

        //添加停车场显示
        for (int i = 0; i < ParkList.size(); i++) {
            double lat = ParkList.get(i).getLatitude();
            double lon = ParkList.get(i).getLongitude();

            // Both coordinates must be above zero, so a lot at (0.0, 0.0) or with a negative
            // longitude gets no marker.
            if (lat > 0 && lon > 0) {
                LatLng latLng = new LatLng(lat, lon);
                addVoteLocation(latLng, ParkList.get(i));

            }
        }

        // Set again on every reload, replacing the previous listener. Returning false leaves the
        // map's own marker click handling in place.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // 从marker中获取info信息
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    if (bundle.containsKey(MARKER_DATA_KEY)) {


                        final ParkData pvo = (ParkData) bundle.getSerializable(MARKER_DATA_KEY);
                        //显示导航view
                        latitude = pvo.getLatitude();
                        navigationShow(pvo);
                    }
                }
                return false;
            }
        });


    }

    /**
     * 显示导航的弹窗view
     */
    private void navigationShow(final ParkData pvo) {
        final double[] latlon = new double[]{pvo.getLatitude(), pvo.getLongitude()};
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng lat = new LatLng(pvo.getLatitude(), pvo.getLongitude());
        builder.target(lat).zoom(18.0f);
        // Raised before animateMapStatus so the status-change callbacks fired by this animation
        // see it.
        isMarkerAnim = true;
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        parkPoppupWindow = new ParkPopupWindow(getActivity(), pvo);
        // Centred, then shifted right by width and up by height plus four status bar heights: with
        // height 7 and a 24 px status bar it moves up 7 + 96 = 103 px.
        parkPoppupWindow.showAtLocation(mMapView, Gravity.CENTER, (int) width, (int) -(height + high * 4));

        parkPoppupWindow.setOnpopListener(new ParkPopupWindow.OnpopListener() {
            @Override
            public void onnewPrivate() {
                // Opened only when the first popup reports onnewPrivate, and given the lot's
                // coordinates and name.
                popupcurrencyUtils = new PopupcurrencyUtils(getActivity(), latlon, pvo.getParkName());
                popupcurrencyUtils.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
            }
        });

    }

    // 添加车位节点标
    public Marker addVoteLocation(LatLng latlng, ParkData pvo) {

        // 创建图标
        BitmapDescriptor icon = null;

        // "1".equals also copes with a null type: type "1" gets the green icon and anything else
        // the red one.
        if (!"1".equals(pvo.getParkType())) {
            icon = BitmapDescriptorFactory.fromResource(R.mipmap.park_ic_location_red);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.mipmap.park_ic_location_green);
        }
        // 创建点
        MarkerOptions options = new MarkerOptions().position(latlng).icon(icon);


        Bundle bundle = new Bundle();
        // The ParkData goes into the marker's extra info so the click listener can recover which
        // lot was tapped.
        Marker marker = (Marker) this.mMapView.getMap().addOverlay(options);

        // 保存停车场数据到 Marker 中
        bundle.putSerializable(MARKER_DATA_KEY, pvo);
        marker.setExtraInfo(bundle);

        return marker;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed and the client stopped before the map is destroyed, so periodic
        // fixes stop reaching a destroyed map view.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        //在onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在onPause时执行mMapView.onPause()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在onResume时执行mMapView.onResume()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onResume();
    }

    public void locateToCurLocation() {
        // Uses the client's last fix rather than asking for a new one. Before any fix it is null,
        // and only a toast is shown.
        BDLocation location = mLocationClient.getLastKnownLocation();
        if (location != null) {
            //mMapView 为MapView实例
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                    location.getLongitude()));
            mMapView.getMap().animateMapStatus(u);

        } else {
            ViewUtils.showShortToast("正在定位中，请稍后再试.....");
        }


    }


    /**
     * 定位
     */
    private void initLocation() {
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        // Fixes are handed to the map as they are, so they are requested in bd09ll.
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //设置定位间隔
        option.setScanSpan(10000);//可选，设置发起定位请求的间隔，int类型，单位为ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();
    }


    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {

            // Each fix shows the user's position with a fixed direction of 100 and the fix radius
            // as its accuracy; the configuration passes null as the custom icon.
            if (location != null && mMapView != null) {
                //显示我的位置
                mBaiduMap.setMyLocationEnabled(true);

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);

                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.mycar_ic);

                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, null);
                mBaiduMap.setMyLocationConfigeration(config);
                mMapView.getMap().setMyLocationData(locData);
                // Stored in AppContext, where other code can read the latest fix.
                AppContext.Lat = latitude;
                AppContext.Lon = longitude;

                LatLng latLng = new LatLng(AppContext.Lat, AppContext.Lon);
                // 首次定位成功时移动到当前位置并加载附近停车场
                if (!isLocated) {
                    // Posts "Success" with the tag "ParkingData" to EventBus subscribers;
                    // onFailure posts "Failure" on the same tag.
                    EventBus.getDefault().post("Success", "ParkingData");
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                    mMapView.getMap().animateMapStatus(u);
                    getData(AppContext.Lat, AppContext.Lon);
                    isLocated = true;
                }

            }

        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.local_button:
                locateToCurLocation();
                break;
            case R.id.shake_button:
                Intent intent = new Intent(getActivity(), SheakParkingActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 获取停车场数据
     */
    private void getData(double lat, double lon) {
        // The token comes from the stored login's user info, and only when logged in. pageNo is
        // always "1", so only the first page of lots near the point is requested.
        LoginData loginData = PersistentUtil.loadLoginData(getActivity());

        RequestParams params = new RequestParams();
        if (loginData != null) {
            params.put("token", loginData.getUserInfo().getToken());
        }
        params.put("latitude", String.valueOf(lat));
        params.put("longitude", String.valueOf(lon));
        params.put("pageNo", "1");

        SendManage.postParkingList(params, this);
    }


    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);

        hideProgressBar();
        switch (requestCode) {
            case 114:
                ParkListData parkListData = (ParkListData) data;
                Log.e("resultData", "resultData" + parkListData.toString());
                ParkList = parkListData.getParkList();
                // Clearing the map removes all overlays, old markers included, before markerList
                // draws the new list, so markers don't pile up across reloads.
                mMapView.getMap().clear();
                markerList();
                break;
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, int requestCode) {
        super.onFailure(errorCode, errorMsg, requestCode);
        // Posted for a failed request with any code, not only the parking list.
        EventBus.getDefault().post("Failure", "ParkingData");
        hideProgressBar();
    }
}

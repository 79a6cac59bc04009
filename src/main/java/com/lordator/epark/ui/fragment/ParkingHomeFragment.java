/*
 * Shows a map centred on the device's first location fix, marks parking lots within 0.5 km of a
 * point, and opens other screens from its buttons. The location listener stores every fix in
 * AppContext.Lat and AppContext.Lon. The first fix of each view places the own-position marker and
 * calls getParkingLots with type 0. Tapping any other marker recentres the map and hands the
 * marker to MarkerLotsLoader on a new thread. Replies reach onSuccess, which redraws markers
 * through setmarker and, for a type 1 load with tempMark set, has setRoute request a driving route
 * whose time and distance onDriveRouteSearched shows in tempMark's info window.
 */
package com.lordator.epark.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.plus.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.NearbyParingLotDataNew;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.message.MessageActivity;
import com.lordator.epark.ui.activity.newpark.CarStory;
import com.lordator.epark.ui.activity.newpark.CashBonus;
import com.lordator.epark.ui.activity.newpark.IllegalInquiry;
import com.lordator.epark.ui.activity.newpark.MyProfit;
import com.lordator.epark.ui.activity.newpark.MyVoucher;
import com.lordator.epark.ui.activity.newpark.ParkingSpace_Coupons;
import com.lordator.epark.ui.activity.newpark.ShareProfit;
import com.lordator.epark.ui.activity.parkmap.ParkHomeActivity;
import com.lordator.epark.ui.activity.parkmap.ScanPayActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.adapter.MyInfoWindowAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车首页：高德地图显示当前位置附近的停车场，点击停车场加载其周边停车场
 */
public class ParkingHomeFragment extends BaseFragment implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.park_camera_iv)
    ImageView parkCameraIv;
    @BindView(R.id.center_layout)
    LinearLayout centerLayout;
    @BindView(R.id.park_voice_iv)
    ImageView parkVoiceIv;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    @BindView(R.id.pullup)
    ImageView pullup;
    @BindView(R.id.news_button)
    ImageButton newsButton;
    @BindView(R.id.redPacket_button)
    ImageButton redPacketButton;
    @BindView(R.id.charge_button)
    ImageButton chargeButton;
    @BindView(R.id.location_button)
    ImageButton locationButton;
    @BindView(R.id.traffic_button)
    ImageButton trafficButton;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.weather_num)
    TextView weatherNum;
    @BindView(R.id.weather_type)
    TextView weatherType;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.IllegalInquiry)
    LinearLayout IllegalInquiry;
    @BindView(R.id.pointExchange)
    LinearLayout pointExchange;
    @BindView(R.id.CashBonus)
    LinearLayout CashBonus;
    @BindView(R.id.myVoucher)
    LinearLayout myVoucher;
    @BindView(R.id.shareProfit)
    LinearLayout shareProfit;
    @BindView(R.id.myProfit)
    LinearLayout myProfit;
    @BindView(R.id.accumulatedIncome)
    TextView accumulatedIncome;
    @BindView(R.id.button_firstPay)
    RelativeLayout buttonFirstPay;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.carCashBonus)
    LinearLayout carCashBonus;

    /**
     * Taken from the MapView in initMap and nulled in onDestroyView, so a recreated view fetches
     * and configures a fresh one.
     */
    private AMap aMap;
    /**
     * Created in initLocation and stopped and nulled in onDestroyView, so no fix reaches a
     * destroyed view.
     */
    private LocationClient mLocationClient;
    private Marker locationMarker;//我的位置
    /**
     * setmarker keeps this marker on the map across reloads, and both the route request in
     * onSuccess and the info window in onDriveRouteSearched need it non-null.
     */
    Marker tempMark;//最后点击的停车场
    /**
     * Every parking-lot marker now on the map; setmarker removes and rebuilds it on each reply.
     */
    private List<Marker> parkList = new ArrayList<>();
    /**
     * Set by the first fix of a view so that later fixes only refresh the stored coordinates;
     * onDestroyView clears it again.
     */
    private boolean isLocated = false;
    /**
     * Written by getParkingLots before each request and read when a reply arrives, so if two
     * requests overlap, both replies are handled as the later request's type.
     */
    private int loadType = 0;//0：我的位置附近，1：点击的停车场附近

    @Override
    protected int initLayout() {
        return R.layout.fragment_parking_home;
    }

    @Override
    protected void initView(View view) {
        initMap();
        // carStory is not in the @OnClick id list, so it is wired to the same handler here by
        // hand.
        view.findViewById(R.id.carStory).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
        initLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView needs onCreate with the saved state before it can draw; onResume, onPause
        // and onDestroyView below forward the rest of its lifecycle.
        map.onCreate(savedInstanceState);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The guard keeps an existing map's setup when this runs again, while the marker click
        // listener is set on every call.
        if (aMap == null) {
            aMap = map.getMap();
            // Zoom 16 is also the level used for every later recentring, on the first fix, on a
            // marker tap and on the location button.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
            uiSettings.setRotateGesturesEnabled(false);
        }
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 定位：首次定位成功后移到当前位置并加载附近停车场
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null fixes and fixes that arrive after the map view is gone are dropped without
                // touching the stored coordinates.
                if (location == null || map == null) {
                    return;
                }
                // Coordinates are stored on every fix, so the location button, the route start,
                // the bounds origin and the red-packet screen all use the newest position.
                AppContext.Lat = location.getLatitude();
                AppContext.Lon = location.getLongitude();
                // Only the first fix after the view is created places the marker, moves the camera
                // and loads lots; without this flag each fix would add another own-position
                // marker.
                if (!isLocated) {
                    isLocated = true;
                    LatLng latLng = new LatLng(AppContext.Lat, AppContext.Lon);
                    locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.myzuobiao)));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    getParkingLots(AppContext.Lat, AppContext.Lon, 0);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");//高德地图坐标
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 获取坐标附近的停车场
     */
    void getParkingLots(double latitude, double longitude, int type) {
        // The type must be stored before the request goes out, because onSuccess reads it to
        // decide on camera fitting and routing.
        loadType = type;
        RequestParams params = new RequestParams();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        // All values are sent as strings, for example a radius of "0.5" kilometres around the
        // given point.
        params.put("distanceKilometer", 0.5 + "");
        // This fragment is the callback, so the reply comes back through onSuccess or onFailure.
        SendManage.getParkingLots(params, this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Only replies with request code 302 are handled, and only while the map view still
        // exists.
        if (requestCode == 302 && map != null) {
            NearbyParingLotDataNew nearbyParingLotDataNew = (NearbyParingLotDataNew) data;
            // A null reply, a null list or an empty list shows a toast and leaves the previous
            // markers in place.
            if (nearbyParingLotDataNew == null || nearbyParingLotDataNew.getResult() == null || nearbyParingLotDataNew.getResult().size() == 0) {
                ViewUtils.showShortToast("该区域正在投放停车位，敬请期待");
            } else {
                setmarker(nearbyParingLotDataNew);
            }
            // The route is requested even when the reply was empty, as long as this was a type 1
            // load and a lot is selected.
            if (loadType == 1 && tempMark != null) {
                setRoute(tempMark);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, int requestCode) {
        super.onFailure(code, msg, requestCode);
        // The network toast is shown for a failure of any request code.
        ViewUtils.showShortToast("网络异常");
    }

    /**
     * 停车场标记：点击的停车场保留，其余换成新加载的
     */
    private void setmarker(NearbyParingLotDataNew nearbyParingLotDataNew) {
        for (Marker marker : parkList) {
            // The selected lot's marker survives the reload, so its open info window and pending
            // route stay attached to a live marker.
            if (marker != tempMark) {
                marker.remove();
            }
        }
        parkList.clear();
        if (tempMark != null) {
            // Putting tempMark back into the list keeps it out of the removal loop of the next
            // reload as well.
            parkList.add(tempMark);
        }
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // The bounds start at the user's position, so the fitted view always contains the user and
        // every newly loaded lot.
        boundsBuilder.include(new LatLng(AppContext.Lat, AppContext.Lon));
        for (NearbyParingLotDataNew.ResultBean bean : nearbyParingLotDataNew.getResult()) {
            // The lot already shown by tempMark is matched through ResultBean.equals and skipped,
            // so it is not drawn twice.
            if (tempMark != null && bean.equals(tempMark.getObject())) {
                continue;
            }
            // Coordinates arrive as strings; a null or non-numeric value makes parseDouble throw
            // and stops the loop.
            LatLng latLng = new LatLng(Double.parseDouble(bean.getNewLatitude()), Double.parseDouble(bean.getNewLongitude()));
            // An exitType of 0 chooses one icon and every other value the second.
            int icon = bean.getExitType() == 0 ? R.mipmap.weilantingchechang_icon : R.mipmap.tingchechang;
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon)));
            marker.setTitle("");
            // Attaching the bean lets a tapped marker be traced back to its lot data, and lets the
            // skip check above compare it.
            marker.setObject(bean);
            parkList.add(marker);
            boundsBuilder.include(latLng);
        }
        // Only type 0 loads refit the camera, with 250 px padding; a type 1 load keeps the camera
        // on the tapped marker set by onMarkerClick.
        if (loadType == 0) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 250));
        }
    }

    /**
     * 我的位置到停车场的驾车路线
     */
    private void setRoute(Marker marker) {
        // A new RouteSearch is built for each request, and its result arrives asynchronously in
        // onDriveRouteSearched.
        RouteSearch routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        LatLonPoint mStartPoint = new LatLonPoint(AppContext.Lat, AppContext.Lon);
        LatLonPoint mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Drive mode 0 is used, with no waypoints, no avoided areas and an empty avoided road.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the own-position marker is consumed and does nothing.
        if (marker == locationMarker) {
            return true;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
        // The nearby-lot load for the tapped marker runs on its own thread, given this fragment
        // and the marker.
        new Thread(new MarkerLotsLoader(this, marker)).start();
        // Returning true marks the tap as handled, so the map's default marker handling does not
        // run.
        return true;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A route is shown only for error code 1000 with at least one path, and only while a lot
        // is selected and the map view exists.
        if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0
                && tempMark != null && map != null) {
            DrivePath drivePath = result.getPaths().get(0);
            // The duration is divided by 60, so 450 seconds gives "7".
            String time = (drivePath.getDuration()) / 60 + "";
            String distance;
            // From 1000 metres up the distance is shown in kilometres with one decimal, so 2345
            // metres gives "2.3公里"; below that it is shown in metres.
            if (drivePath.getDistance() >= 1000) {
                DecimalFormat df = new DecimalFormat(".0");
                distance = df.format(drivePath.getDistance() / 1000) + "公里";
            } else {
                distance = drivePath.getDistance() + "米";
            }
            // A new adapter is installed for each result, so the info window always shows the
            // latest time and distance.
            aMap.setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity(), time, tempMark, distance));
            tempMark.showInfoWindow();
        }
    }

    /**
     * Only driving routes are requested, so the bus, walk and ride callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @OnClick({R.id.park_camera_iv, R.id.center_layout, R.id.park_voice_iv, R.id.news_button, R.id.redPacket_button,
            R.id.charge_button, R.id.location_button, R.id.traffic_button, R.id.IllegalInquiry, R.id.pointExchange,
            R.id.CashBonus, R.id.myVoucher, R.id.shareProfit, R.id.myProfit, R.id.button_firstPay, R.id.carCashBonus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.center_layout://搜索目的地
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The "where" extra is the string "0", not a number.
                intent.putExtra("where", "0");
                startActivity(intent);
                break;
            case R.id.location_button://回到我的位置
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppContext.Lat, AppContext.Lon), 16));
                // Reloading with type 0 also refits the camera around the user and the lots once
                // the reply arrives.
                getParkingLots(AppContext.Lat, AppContext.Lon, 0);
                break;
            case R.id.traffic_button:
                //替身地图没有路况图层
                break;
            case R.id.carStory://车位故事
                startActivity(new Intent(getActivity(), CarStory.class));
                break;
            case R.id.park_voice_iv:
            case R.id.charge_button:
            case R.id.pointExchange:
                ViewUtils.showShortToast("敬请期待");
                break;
            case R.id.button_firstPay://附近停车场：列表与地图
                startActivity(new Intent(getActivity(), ParkHomeActivity.class));
                break;
            default:
                // Every id not listed above lands here; when CommUtils.startActivity returns true
                // nothing more happens, otherwise the target is opened through loginClicked.
                if (CommUtils.startActivity(mContext)) {
                    return;
                }
                loginClicked(view.getId());
                break;
        }
    }

    /**
     * 需要登录的入口
     */
    private void loginClicked(int id) {
        switch (id) {
            case R.id.park_camera_iv://扫码
                // Request code 100 is used; the result comes back through onActivityResult.
                startActivityForResult(new Intent(getActivity(), ScanPayActivity.class), 100);
                break;
            case R.id.news_button://消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.redPacket_button://拆红包
                Intent intent = new Intent(getActivity(), ParkingSpace_Coupons.class);
                // The newest stored coordinates are passed as double extras.
                intent.putExtra("Latitude", AppContext.Lat);
                intent.putExtra("Longitude", AppContext.Lon);
                startActivity(intent);
                break;
            case R.id.IllegalInquiry://违章查询
                startActivity(new Intent(getActivity(), IllegalInquiry.class));
                break;
            case R.id.CashBonus:
            case R.id.carCashBonus://现金红包
                startActivity(new Intent(getActivity(), CashBonus.class));
                break;
            case R.id.shareProfit://分享赚钱
                startActivity(new Intent(getActivity(), ShareProfit.class));
                break;
            case R.id.myVoucher://我的代金券
                startActivity(new Intent(getActivity(), MyVoucher.class));
                break;
            case R.id.myProfit://我的收益
                startActivity(new Intent(getActivity(), MyProfit.class));
                break;
        }
    }

    /**
     * 扫码结果（领券、出口缴费、停车票缴费、商家付款）：交给附近停车场的 ParkHomeFragment 处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One child fragment without a view, tagged "scan", is created once and reused for later
        // results.
        ParkHomeFragment scanResult = (ParkHomeFragment) getChildFragmentManager().findFragmentByTag("scan");
        if (scanResult == null) {
            scanResult = new ParkHomeFragment();
            // commitNow attaches the fragment at once, before the result is passed to it on the
            // next line.
            getChildFragmentManager().beginTransaction().add(scanResult, "scan").commitNow();
        }
        // Every result is forwarded, whatever its request code.
        scanResult.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (map != null) {
            map.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping and dropping the client first keeps late fixes from reaching a view that is
        // being torn down.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        map.onDestroy();
        // Clearing aMap and isLocated makes a recreated view fetch a new map, place a new
        // own-position marker and load lots again.
        aMap = null;
        isLocated = false;
        super.onDestroyView();
    }
}

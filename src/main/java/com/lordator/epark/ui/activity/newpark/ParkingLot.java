/*
 * Shows a destination on the map together with the parking lots reported within 0.5 km of it, and
 * the driving or walking distance and time to them. initView opens the local Realm store and sets
 * up the map, and initData then takes the destination either from the intent's coordinates or from
 * a keyword POI search. Both paths record the destination in the history store, request nearby
 * lots through SendManage, place the end marker and start a route search from the intent's start
 * point. The lot list arrives in onSuccess and becomes markers. Tapping a lot marker starts a
 * route search from the destination to that lot, and the route callbacks write the result into the
 * bottom text or into an info window on the tapped marker.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.NearbyParingLotDataNew;
import com.lordator.epark.entity.Newpark.ParkingSpace_Search_User;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.MyInfoWindowAdapter2;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ParkingLot extends BaseActivity  implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener {
    private String name = "";
    private String Adcode = "";
    private String address ="";
    private AMap aMap;
    /**
     * Markers for the current lot list; setmarker removes these from the map before adding markers
     * for a new response.
     */
    private List<Marker> parkList = new ArrayList<>();
    private Marker locationMarker;
    /**
     * Last lot marker the user tapped. While it is null, driving results fill the bottom text;
     * once it is set, route results are shown in an info window on it instead.
     */
    private Marker tempMark;
    /**
     * Start point read from the intent extras; routes requested with type 2 begin here.
     */
    private LatLng latLngStart;
    /**
     * Destination position, set in initData or onPoiSearched; routes requested with type 1 begin
     * here.
     */
    private LatLng latLngEnd;
    private Marker endMark;
    private Double point_Latitude;
    private Double point_Longitude;
    private Realm realm;
    /**
     * Collects the destination and lot positions for the camera fit in setmarker; it is never
     * reset, so points from earlier responses stay included.
     */
    private LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
    /**
     * True only after a response that contained at least one lot; forwarded to ParkingRoute when
     * the button is pressed.
     */
    private boolean isMaker = false;

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.map)
    MapView map;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.button)
    ImageView button;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Destination coordinates as strings; they stay empty until a destination is known, and the
     * button does nothing while they are empty.
     */
    private String parkingNameLatitude = "";
    private String parkingNameLongitude = "";
    @Override
    protected int initLayout() {
        return R.layout.parkinglot;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText(getIntent().getStringExtra("name"));
        titleTv.setSelected(true);
        // An int extra "type" of 1 hides the bottom panel; the same value also skips the history
        // write, the end marker and the lot markers elsewhere in this class.
        if(getIntent().getIntExtra("type",0)==1){
            relativeLayout.setVisibility(View.GONE);
        }
        // Realm.init must run before getInstance; the store uses its own file name and schema
        // version 1 and is closed in onDestroy.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().name("ParkingSpace_Search_User.realm").schemaVersion(1).build();
        realm = Realm.getInstance(config);
        // The MapView must receive onCreate before initMap calls getMap, and initData relies on
        // aMap already being set when it adds markers.
        map.onCreate(savedInstanceState);
        initMap();
    }


    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        // A missing Latitude extra yields 0, which sends control to the POI search branch below
        // instead of using coordinates.
        point_Latitude = intent.getDoubleExtra("Latitude", 0);
        point_Longitude = intent.getDoubleExtra("Longitude", 0);
        Adcode = intent.getStringExtra("Adcode");
        address = intent.getStringExtra("address");
        latLngStart = new LatLng(getIntent().getDoubleExtra("startLatitude", 0), getIntent().getDoubleExtra("startLongitude", 0));

        if (point_Latitude==0) {
            // Searches by the destination name within the CityCode extra, with an empty category;
            // the result arrives in onPoiSearched.
            PoiSearch.Query query = new PoiSearch.Query(name, "", getIntent().getStringExtra("CityCode"));
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            // A null Adcode skips the history write, but the lot request and markers below still
            // go ahead.
            if(Adcode!=null&&intent.getIntExtra("type",0)!=1){
                addData(name, point_Latitude, point_Longitude, Adcode,address);
            }
            getParkingLots(point_Longitude,point_Latitude,Adcode,getIntent().getStringExtra("CityCode"));
            parkingNameLatitude = point_Latitude+"";
            parkingNameLongitude = point_Longitude+"";
            textTitle.setText(name);
            latLngEnd = new LatLng(point_Latitude, point_Longitude);
            if(intent.getIntExtra("type",0)!=1){
                // The end marker is tagged with the object "zhong" so that onMarkerClick shows its
                // info window instead of starting a route search.
                endMark = aMap.addMarker(new MarkerOptions().position(latLngEnd).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)));
                endMark.setTitle("" + name);
                endMark.setSnippet("");
                endMark.setObject("zhong");
            }else {
                aMap.addMarker(new MarkerOptions().position(latLngEnd).icon(BitmapDescriptorFactory.fromResource(R.mipmap.myzuobiao)));
            }
            boundsBuilder.include(latLngEnd);
            isMaker = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngEnd, 16));
            // Type 2 makes setRoute start from latLngStart, so this gives the start-to-destination
            // route shown in the bottom text.
            setRoute(point_Latitude, point_Longitude, 2);
        }
    }

    /**
     * 获取停车场信息
     * @param longitude
     * @param latitude
     * @param code
     * @param cityCode
     */
    private void getParkingLots(Double longitude, Double latitude,String code,String cityCode){
        // Only the position and a fixed 0.5 km radius go into the request; this activity receives
        // the reply through onSuccess or onFailure.
        RequestParams params = new RequestParams();
        params.put("longitude",longitude+"");
        params.put("latitude",latitude+"");
        params.put("distanceKilometer",0.5+"");
        SendManage.getParkingLots(params,this);
    }

    @Override
    public void onSuccess(Object data, int tag) {
        super.onSuccess(data, tag);
        NearbyParingLotDataNew nearbyParingLotDataNew = (NearbyParingLotDataNew) data;
        Log.i("zja---lot", data.toString());
        // With no lots, a toast is shown and the camera zooms back to the destination; both
        // callers set latLngEnd right after sending the request, before the asynchronous reply
        // arrives.
        if(nearbyParingLotDataNew.getResult().size()==0){
            ViewUtils.showShortToast("该区域正在投放停车位，敬请期待");
            isMaker = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngEnd, 16));
        }else {
            setmarker(nearbyParingLotDataNew);
            isMaker = true;
        }
    }

    @Override
    public void onFailure(int code, String msg, int tag) {
        super.onFailure(code, msg, tag);
        ViewUtils.showShortToast("网络异常");
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the base class tears down; the Realm instance opened in
        // initView is released last.
        map.onDestroy();
        super.onDestroy();
        aMap.clear();
        realm.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_iv, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.button:
                // Clicks are ignored until a destination has been resolved, either from the intent
                // or from a POI result.
                if(!parkingNameLatitude.equals("")) {
                    Intent intent = new Intent(ParkingLot.this, ParkingRoute.class);
                    intent.putExtra("parkingNameLatitude", parkingNameLatitude);
                    intent.putExtra("parkingNameLongitude", parkingNameLongitude);
                    intent.putExtra("isMaker", isMaker);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initMap() {
        // The null check makes the map setup run only once, while the marker click listener is
        // registered on every call.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false); //设置是否显示地图控件
            // A negative bottom margin moves the map logo lower than its default position.
            uiSettings.setLogoBottomMargin(-50);//设置logo位置
            uiSettings.setRotateGesturesEnabled(false);
        }
        aMap.setOnMarkerClickListener(this);
    }

    private void setmarker(NearbyParingLotDataNew nearbyParingLotDataNew) {
        // Old lot markers are removed from the map before the new set is drawn, so a repeated
        // response does not stack duplicate markers.
        if (parkList.size() != 0) {
            for (int i = 0; i < parkList.size(); i++) {
                parkList.get(i).remove();
            }
        }

        for (int i = 0; i < nearbyParingLotDataNew.getResult().size(); i++) {
            // Lot coordinates arrive as strings; a value that is not a number makes parseDouble
            // throw NumberFormatException.
            LatLng marker_latLng = new LatLng(Double.parseDouble(nearbyParingLotDataNew.getResult().get(i).getNewLatitude()), Double.parseDouble(nearbyParingLotDataNew.getResult().get(i).getNewLongitude()));
            if(getIntent().getIntExtra("type",0)!=1){
                // exitType 0 gets one icon and any other value gets the other. Each marker carries
                // its result entry as its object, which onMarkerClick uses to tell lot markers
                // apart from the end marker.
                if(nearbyParingLotDataNew.getResult().get(i).getExitType() == 0){
                    Marker marker = aMap.addMarker(new MarkerOptions().position(marker_latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.weilantingchechang_icon)));
                    marker.setTitle("");
                    marker.setObject(nearbyParingLotDataNew.getResult().get(i));
                    parkList.add(marker);
                }else {
                    Marker marker = aMap.addMarker(new MarkerOptions().position(marker_latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.tingchechang)));
                    marker.setTitle("");
                    marker.setObject(nearbyParingLotDataNew.getResult().get(i));
                    parkList.add(marker);
                }

                boundsBuilder.include(new LatLng(Double.parseDouble(nearbyParingLotDataNew.getResult().get(i).getNewLatitude()), Double.parseDouble(nearbyParingLotDataNew.getResult().get(i).getNewLongitude())));
            }
        }

        // Fits the camera to every collected point with 250 pixels of padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 250));
    }
    /**
     * 开始搜索路径规划方案
     */
    private void setRoute(double Latitude, double Longitude, int type) {
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        LatLonPoint mStartPoint;
        // Type 1 measures from the destination to the given point, which is a tapped lot; any
        // other type measures from the intent's start point.
        if (type == 1) {
            mStartPoint = new LatLonPoint(latLngEnd.latitude, latLngEnd.longitude);
        } else {
            mStartPoint = new LatLonPoint(latLngStart.latitude, latLngStart.longitude);  //定位点
        }

        LatLonPoint mEndPoint = new LatLonPoint(Latitude, Longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        // Driving uses strategy 0 with no waypoints or avoid areas. Both queries run
        // asynchronously and report to onDriveRouteSearched and onWalkRouteSearched.
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");//驾车模式
        RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, 0);//步行模式
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
    }

    private void addData(final String name, final Double point_Latitude, final Double point_Longitude, final String Adcode, final String District) {
        // Keeps a single history entry per destination name: any stored entries with the same name
        // are deleted, then a fresh one is created.
        final RealmResults<ParkingSpace_Search_User> userList = realm.where(ParkingSpace_Search_User.class).findAll();


        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getName().equals(name)) {
                final int finalI = i;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        userList.deleteFromRealm(finalI);
                    }
                });
            }
        }


        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ParkingSpace_Search_User user = realm.createObject(ParkingSpace_Search_User.class);
                user.setName(name);
                user.setPoint_Latitude(point_Latitude);
                user.setPoint_Longitude(point_Longitude);
                user.setAdcode(Adcode);
                user.setDistrict(District);
            }
        });
    }
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only result code 1000 with at least one POI counts as success, and the first POI is then
        // used as the destination.
        if (rCode == 1000 && poiResult.getPois().size() > 0) {
            System.out.println("lalala " + poiResult.getPois());
            getParkingLots(poiResult.getPois().get(0).getLatLonPoint().getLongitude(),poiResult.getPois().get(0).getLatLonPoint().getLatitude(),poiResult.getPois().get(0).getAdCode(),
                    poiResult.getPois().get(0).getCityCode());
            if(getIntent().getIntExtra("type",0)!=1){
                addData(poiResult.getPois().get(0).getTitle(), poiResult.getPois().get(0).getLatLonPoint().getLatitude(), poiResult.getPois().get(0).getLatLonPoint().getLongitude(), poiResult.getPois().get(0).getAdCode(), poiResult.getPois().get(0).getSnippet());
            }
            parkingNameLatitude = poiResult.getPois().get(0).getLatLonPoint().getLatitude()+"";
            parkingNameLongitude = poiResult.getPois().get(0).getLatLonPoint().getLongitude()+"";
            textTitle.setText(poiResult.getPois().get(0).getTitle());
            latLngEnd = new LatLng(poiResult.getPois().get(0).getLatLonPoint().getLatitude(), poiResult.getPois().get(0).getLatLonPoint().getLongitude());
            if(getIntent().getIntExtra("type",0)!=1){
                endMark = aMap.addMarker(new MarkerOptions().position(latLngEnd).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)));
                endMark.setTitle("" + name);
                endMark.setObject("zhong");
            }
            boundsBuilder.include(latLngEnd);
            setRoute(poiResult.getPois().get(0).getLatLonPoint().getLatitude(), poiResult.getPois().get(0).getLatLonPoint().getLongitude(), 2);
        } else {
            // With no result, the panel shows a not-found title and zero distance and time.
            textTitle.setText("对不起，没有搜索到相关数据！");
            textContent.setText("距离：0米 | 时间：0分钟");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                // Without a tapped lot, this is the start-to-destination route. For example, 2350
                // m and 4500 s go to the kilometre branch, and 4500/60 = 75 minutes is at least
                // 60, so both values are shown through ViewUtils.totalMoney as kilometres and
                // hours.
                if (tempMark == null) {
                    if (drivePath.getDistance() >= 1000) {
                        if ((drivePath.getDuration() / 60) >= 60) {
                            textContent.setText("距离：" +ViewUtils.totalMoney( Double.valueOf(drivePath.getDistance()) /1000) + "公里 | 时间：" + ViewUtils.totalMoney(Double.valueOf(drivePath.getDuration())/3600) + "小时");
                        } else {
                            textContent.setText("距离：" + ViewUtils.totalMoney( Double.valueOf(drivePath.getDistance()) /1000)+ "公里 | 时间：" + drivePath.getDuration() / 60 + "分钟");
                        }

                    } else {
                        if ((drivePath.getDuration() / 60) >= 60) {
                            textContent.setText("距离：" + drivePath.getDistance() + "米 | 时间：" + ViewUtils.totalMoney(Double.valueOf(drivePath.getDuration())/3600) + "小时");
                        } else {
                            textContent.setText("距离：" + drivePath.getDistance() + "米 | 时间：" + (drivePath.getDuration()) / 60 + "分钟");
                        }

                    }
                } else {
                    // Integer minutes and a one-decimal kilometre string; for example, 420 s and
                    // 1500 m give "7" and "1.5公里", while 800 m stays "800米".
                    String time = (drivePath.getDuration()) / 60 + "";
                    String distance = "";
                    if (drivePath.getDistance() >= 1000) {
                        DecimalFormat df = new DecimalFormat(".0");
                        distance = df.format((float) drivePath.getDistance() / 1000) + "公里";
                    } else {
                        distance = drivePath.getDistance() + "米";
                    }
                    // The last argument is 1 for a driving result and 0 for a walking result (see
                    // onWalkRouteSearched). Both callbacks replace the map's info window adapter,
                    // so whichever arrives later decides what the window shows.
                    MyInfoWindowAdapter2 myInfoWindowAdapter = new MyInfoWindowAdapter2(this, time, tempMark, distance, 1);
                    aMap.setInfoWindowAdapter(myInfoWindowAdapter);
                    tempMark.showInfoWindow();
                }

            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    WalkPath walkPath = result.getPaths().get(0);
                    // Walking results are used only for a tapped lot; the start-to-destination
                    // walk is not displayed.
                    if (tempMark != null) {
                        String time = (walkPath.getDuration()) / 60 + "";
                        String distance = "";
                        if (walkPath.getDistance() >= 1000) {
                            DecimalFormat df = new DecimalFormat(".0");
                            distance = df.format((float) walkPath.getDistance() / 1000) + "公里";
                        } else {
                            distance = walkPath.getDistance() + "米";
                        }
                        MyInfoWindowAdapter2 myInfoWindowAdapter = new MyInfoWindowAdapter2(this, time, tempMark, distance, 0);
                        aMap.setInfoWindowAdapter(myInfoWindowAdapter);
                        tempMark.showInfoWindow();
                    }
                }
            }
        }
    }



    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers whose object is not "zhong" trigger a route from the destination to the marker
        // and become tempMark; the route callbacks later open the info window.
        if (marker.getObject() != "String" && marker.getObject() != "zhong") {
            Log.i("zja", "---------");
            setRoute(marker.getPosition().latitude, marker.getPosition().longitude, 1);
            tempMark = marker;
        } else if(marker.getObject() == "zhong"){
            Log.i("zja", "---------2222222222");
            // Clearing the adapter lets the end marker show the map's default info window with its
            // title.
            aMap.setInfoWindowAdapter(null);
            marker.showInfoWindow();
        }


        // Returning true consumes the tap, so the map does not apply its own default handling of
        // marker clicks.
        return true;
    }
}

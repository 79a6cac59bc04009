/*
 * Centers a map on coordinates passed in the launching Intent, loads nearby parking spaces from
 * the server and draws one marker per space, then lets the user open and claim a parking-space
 * coupon. Requests go through SendManage with this activity as callback, and each reply reaches
 * onSuccess under a request code: 300 draws markers, 329 opens a coupon popup, and 330 confirms
 * the claim. Tapping a red-packet marker sends the 329 request and the popup's receive button
 * sends the 330 request, so the three steps run in that order. The MapView receives the activity's
 * lifecycle calls.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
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
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.TimeUtilss;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.MainData;
import com.lordator.epark.entity.Newpark.NearbyParkingSpacesData;
import com.lordator.epark.entity.Newpark.ParkingSpaceGetCoupon;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.popup.ParkingCouponPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方优惠券领取
 */
public class ParkingSpace_Coupons extends BaseActivity implements AMap.OnMarkerClickListener {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Set once in initMap; initData and onDestroy use it without a null check.
     */
    private AMap aMap;
    private Marker tempMark;
    private Marker endMark;//终点
    private Marker locationMarker;//我的位置
    /**
     * Markers drawn by the latest setmarker call; they are removed from the map before the next
     * reply's markers are added.
     */
    private List<Marker> parkList = new ArrayList<>();
    /**
     * Gathers the start point and every parking space position and is never reset, so each camera
     * fit covers all points gathered so far.
     */
    private LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
    /**
     * Kept so the 330 reply can dismiss the popup that started the claim; each 329 reply replaces
     * it.
     */
    private ParkingCouponPopup couponPopup;

    @Override
    protected int initLayout() {
        return R.layout.parkingspace_coupons;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText("拆红包");
        map.onCreate(savedInstanceState);//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        initMap();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Both coordinates default to 0 when an extra is missing, which sends the camera to
        // latitude 0, longitude 0 at zoom 16.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(intent.getDoubleExtra("Latitude", 0), intent.getDoubleExtra("Longitude", 0)), 16.0F));
        // The start point goes into the bounds so the later camera fit keeps it in view alongside
        // the parking markers.
        boundsBuilder.include(new LatLng(intent.getDoubleExtra("Latitude", 0), intent.getDoubleExtra("Longitude", 0)));
        // Longitude comes first to match getParkingSpace's parameter order; county and city codes
        // are sent empty.
        getParkingSpace(intent.getDoubleExtra("Longitude", 0), intent.getDoubleExtra("Latitude", 0), "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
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
        map.onDestroy();
        super.onDestroy();
        aMap.clear();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes map setup run only once, while the marker click listener is set
        // again on every call.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));//可以设置 必须在创建aMap实例之后调用此方法
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
            uiSettings.setRotateGesturesEnabled(false);//旋转手势
        }
        aMap.setOnMarkerClickListener(this);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only red-packet markers carry the "coupons" tag; other markers hold a parking space
        // object and do nothing when tapped. Returning true marks the tap as handled, so the map
        // skips its default marker behavior.
        if ("coupons".equals(marker.getObject())) {//车位红包
            getCoupon("3");
        }
        return true;
    }

    /**
     * Coordinates and codes are sent as text by string concatenation; the reply comes back to
     * onSuccess as code 300.
     */
    private void getParkingSpace(Double Longitude, Double Latitude, String code, String ccode) {
        RequestParams p = new RequestParams();
        p.put("longitude", "" + Longitude);
        p.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        p.put("latitude", "" + Latitude);
        p.put("countyCode", "" + code);
        p.put("cityCode", "" + ccode);
        p.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getNearbyParkingSpace(p, this);
    }

    private void getCoupon(String type) {
        // The parking id comes from PersistentUtil, not from the tapped marker, whose only data is
        // the "coupons" tag; the reply comes back as code 329.
        String id = PersistentUtil.getParkingId(getApplicationContext());

        RequestParams p = new RequestParams();
        p.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        p.put("ypkParkingId", id);
        p.put("obtainType", "" + type);
        p.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getParkingSpaceCoupon(p, this);
    }


    /**
     * type and id are the values the popup hands back, taken from the 329 reply's data; the reply
     * comes back as code 330.
     */
    private void receiveCoupon(int type, int id) {
        RequestParams p = new RequestParams();
        p.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        p.put("id", "" + id);
        p.put("type", "" + type);
        p.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.receiveParkingSpaceCoupon(p, this);
    }

    @Override
    public void onSuccess(Object object, int statuesCode) {
        super.onSuccess(object, statuesCode);
        switch (statuesCode) {
            case 300://附近车位
                NearbyParkingSpacesData nearbyParkingSpacesData = GsonImpl.get().toObject(object.toString(), NearbyParkingSpacesData.class);
                // Markers are drawn only when returnCode is 0 and the list is non-null and
                // non-empty; an empty list gives a toast, and any other case shows the server's
                // user message.
                if (nearbyParkingSpacesData.getError().getReturnCode() == 0 && nearbyParkingSpacesData.getData() != null) {
                    if (nearbyParkingSpacesData.getData().size() > 0) {
                        setmarker(nearbyParkingSpacesData);
                    } else {
                        ViewUtils.showShortToast("附近暂无车位红包");
                    }
                } else {
                    ViewUtils.showShortToast(nearbyParkingSpacesData.getError().getReturnUserMessage());
                }
                break;

            case 329://获取三方当前车位优惠券或高级券
                ParkingSpaceGetCoupon p = GsonImpl.get().toObject(object.toString(), ParkingSpaceGetCoupon.class);
                // A non-zero return code or null data shows nothing.
                if (p.getError().getReturnCode() == 0) {
                    if (p.getData() != null) {
                        String type = "";
                        String amount = "";
                        String string = "";

                        // Type 11 uses the trimmed amount and the senior coupon theme as the label
                        // and leaves the kind empty; any other type builds the label from a
                        // category prefix (infoType) plus a coupon kind. Example: infoType 1 and
                        // type 2 give the label 餐饮美食代金券 and an amount of ￥ followed by the amount
                        // passed through subZeroAndDot.
                        if (p.getData().getType() == 11) {
                            amount = subZeroAndDot("" + p.getData().getAmount());
                            string = p.getData().getSeniorCouponTheme();
                        } else {
                            // An infoType outside 1 to 5 leaves the category prefix empty.
                            switch (p.getData().getInfoType()) {
                                case 1:
                                    string = "餐饮美食";
                                    break;
                                case 2:
                                    string = "娱乐休闲";
                                    break;
                                case 3:
                                    string = "洗车美容";
                                    break;
                                case 4:
                                    string = "维修保养";
                                    break;
                                case 5:
                                    string = "本地生活";
                                    break;
                            }
                            switch (p.getData().getType()) {
                                case 1:
                                    type = "打折券";
                                    // The discount is scaled by 10 through TimeUtilss.DoubleMul,
                                    // trimmed, and given the 折 suffix.
                                    amount = subZeroAndDot("" + TimeUtilss.DoubleMul(p.getData().getDiscount(), 10)) + "折";
                                    break;
                                case 2:
                                    type = "代金券";
                                    amount = "￥" + subZeroAndDot("" + p.getData().getAmount());
                                    break;
                                case 3:
                                    type = "优惠劵";
                                    amount = p.getData().getInfo();
                                    break;
                                case 4:
                                    // Senior coupon type 0 is labelled 观影券 and any other value
                                    // 洗车券.
                                    type = p.getData().getSeniorCouponType() == 0 ? "观影券" : "洗车券";
                                    amount = "" + p.getData().getSeniorCouponTheme();
                                    break;
                                // Unknown types leave the kind and amount empty, so the popup
                                // shows only the category prefix.
                                default:
                                    amount = "";
                                    type = "";
                                    break;
                            }
                        }

                        // Each 329 reply replaces the reference, so the 330 handler can dismiss
                        // only the most recent popup.
                        couponPopup = null;
                        couponPopup = new ParkingCouponPopup("3", getApplicationContext(), string + type, amount, p.getData().getId(), p.getData().getType());
                        couponPopup.setFocusable(true);
                        couponPopup.setOutsideTouchable(true);
                        // Shown centered over the map view.
                        couponPopup.showAtLocation(map, Gravity.CENTER, 0, 0);
                        // The receive button passes the coupon's type and id back, which sends the
                        // claim request.
                        couponPopup.setOnReceiveClickListener((type1, id1) -> receiveCoupon(type1, id1));
                    }

                }
                break;

            case 330://领取优惠券
                MainData mainData = GsonImpl.get().toObject(object.toString(), MainData.class);
                // On success the popup is dismissed and a toast shown, but only if a popup exists;
                // returnCode 1 opens LoginActivity, and any other code does nothing.
                if (mainData.getError().getReturnCode() == 0) {
                    if (couponPopup != null) {
                        couponPopup.dismiss();
                        ViewUtils.showShortToast("领取成功");
                        getIntent();
                    }
                } else if(mainData.getError().getReturnCode()==1){//未登录
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;

        }

    }

    /**
     * 设置marker
     */
    private void setmarker(NearbyParkingSpacesData nearbyParkingSpacesData) {
        // Takes the previous reply's markers off the map before drawing the new ones.
        if (parkList.size() != 0) {
            for (int m = 0; m < parkList.size(); m++) {
                parkList.get(m).remove();
            }
        }
        for (int k = 0; k < nearbyParkingSpacesData.getData().size(); k++) {

            LatLng latLng = new LatLng(nearbyParkingSpacesData.getData().get(k).getLatitude(), nearbyParkingSpacesData
                    .getData().get(k).getLongitude());
            // Icon choice: a non-zero useCharge gets the charging icon; otherwise lotType 3 or 4
            // gets its own icon; any other lot is checked for a coupon flag.
            if (nearbyParkingSpacesData.getData().get(k).getUseCharge() == 0) {
                if (nearbyParkingSpacesData.getData().get(k).getLotType() == 3||nearbyParkingSpacesData.getData().get(k).getLotType() == 4) {
                    MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap
                            .weilanchewei_icon));
                    Marker marker1 = aMap.addMarker(marker);
                    marker1.setTitle("");
                    marker1.setObject(nearbyParkingSpacesData.getData().get(k));
                    parkList.add(marker1);

                } else if((nearbyParkingSpacesData.getData().get(k).getLotType()==2?nearbyParkingSpacesData.getData().get(k).getIsCouponLot() : nearbyParkingSpacesData
                        .getData().get(k).getIsRedLot()) == 0) {
                    MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zuobiao));
                    Marker marker1 = aMap.addMarker(marker);
                    marker1.setTitle("");
                    marker1.setObject(nearbyParkingSpacesData.getData().get(k));
                    parkList.add(marker1);
                } else {
                    MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.hongbao));
                    Marker marker1 = aMap.addMarker(marker);
                    marker1.setTitle("");
                    // This marker is tagged with the string instead of the space data, because
                    // that string is what onMarkerClick checks.
                    marker1.setObject("coupons");
                    parkList.add(marker1);
                }
            } else {
                MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.chongdianchewei_icon));
                Marker marker1 = aMap.addMarker(marker);
                marker1.setTitle("");
                marker1.setObject(nearbyParkingSpacesData.getData().get(k));
                parkList.add(marker1);
            }
            boundsBuilder.include(new LatLng(nearbyParkingSpacesData.getData().get(k).getLatitude(), nearbyParkingSpacesData
                    .getData().get(k).getLongitude()));
        }
        // Fits the camera to every collected point with 250 pixels of padding; the builder always
        // has a point here, since initData added the start point before the request went out.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 250));
    }
}

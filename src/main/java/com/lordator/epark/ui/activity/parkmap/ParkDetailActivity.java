/*
 * Shows one car park's details, fetched from the server by the parkId passed in the launching
 * intent, and offers navigation, reservation and a parking-card entry. initData sends the detail
 * request and, when login data is stored, a request for the user's cars. Both replies come back
 * through onSuccess, keyed by request type. The detail reply fills parkData, lat, lon and
 * PlaceType through setData, and the car reply sets isBoundCar. The click handlers read that
 * shared state, so taps before the replies arrive find parkData null, the coordinates at 0 and
 * isBoundCar false.
 */
package com.lordator.epark.ui.activity.parkmap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.BannerLayout;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.entity.Park.ParkPlaceData;
import com.lordator.epark.entity.UrlData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.MoreMonthCardActivity;
import com.lordator.epark.ui.activity.personal.ReservedParkingActivity;
import com.lordator.epark.ui.popup.PopupcurrencyUtils;

import java.util.ArrayList;

public class ParkDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backIv;
    private BannerLayout mBannerLayout;

    private TextView titleTv;
    private TextView parkNameTv;
    private TextView parkNumberTv;
    private TextView parkAddressTv;
    private TextView parkPriceTv;
    private TextView parkTypeTv;
    private TextView parkTimeTv;
    private TextView bespeakTv;
    private ImageView bespeakIv;
    private RelativeLayout navigationRl;
    private RelativeLayout bespeakRl;
    private ArrayList<Double> list = new ArrayList<Double>();
    private ArrayList<String> mList;

    /**
     * Read from the "parkId" intent extra in initView and sent with the detail request; stays null
     * when the intent has no such extra.
     */
    private String parkId;
    private ArrayList<String> listSearch = new ArrayList<String>();
    /**
     * Destination coordinates for navigation; they stay 0 until setData receives a positive
     * latitude and longitude, and the navigation tap is ignored while either is 0.
     */
    private double lat;
    private double lon;
    private PopupcurrencyUtils popupcurrencyUtils;
    /**
     * Set to 0 or 1 by setData from the booking-fee flag; only 0 lets the reservation tap open the
     * reservation screen.
     */
    private int PlaceType;
    private ImageView unJoinIv;
    /**
     * True only after the car-list reply contains at least one car; it gates the parking-card tap.
     */
    private boolean isBoundCar;
    /**
     * Park info from the latest detail reply; it is null until then, and the reservation tap
     * checks for that.
     */
    private ParkData parkData;
    private LinearLayout parkCardLl;
    private View parkCardV;
    private TextView parkCardTv;


    @Override
    protected void initView(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.back_iv);
        mBannerLayout = (BannerLayout) findViewById(R.id.bannerLayout);

        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.park_detail);
        parkNameTv = (TextView) findViewById(R.id.park_name_tv);
        parkNumberTv = (TextView) findViewById(R.id.park_number_tv);
        parkAddressTv = (TextView) findViewById(R.id.park_address_tv);
        parkPriceTv = (TextView) findViewById(R.id.park_price_tv);
        parkTypeTv = (TextView) findViewById(R.id.park_type);
        parkTimeTv = (TextView) findViewById(R.id.park_time_tv);
        bespeakTv = (TextView) findViewById(R.id.bespeak_tv);

        bespeakIv = (ImageView) findViewById(R.id.bespeak_iv);
        navigationRl = (RelativeLayout) findViewById(R.id.navigation_layout);
        bespeakRl = (RelativeLayout) findViewById(R.id.bespeak_layout);
        parkCardLl = (LinearLayout) findViewById(R.id.park_card_layout);
        parkCardV = findViewById(R.id.park_card_line);
        unJoinIv = (ImageView) findViewById(R.id.un_join_iv);
        parkCardTv = (TextView) findViewById(R.id.park_card_tv);
        // Listeners are attached only after every view they use has been bound above.
        initOnClickListener();
        mList = new ArrayList<>();
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        if (getIntent() != null) {
            parkId = getIntent().getStringExtra("parkId");
        }

    }


    @Override
    protected void initData() {
        super.initData();
        // The detail request always goes out, but the car request needs a stored login, so for
        // guests isBoundCar stays false and the parking-card tap only shows a toast.
        getData();
        if (PersistentUtil.loadLoginData(this) != null){
            myCarRequest();
        }

    }

    private void myCarRequest() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postMyCar(params, this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The device position from AppContext is sent as strings alongside the park id; the reply
        // is handled in onSuccess, where type 115 results are cast to ParkListData.
        params.put("latitude", String.valueOf(AppContext.Lat));
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("parkId", parkId);
        Log.e("parkId", "parkId" + parkId);
        SendManage.postParkingDetail(params, this);
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        // Base handling runs first; then the request type decides how the result is cast and used.
        super.onSuccess(result, requestType);
        switch (requestType) {
            case 115:
                ParkListData detailData = (ParkListData) result;

                // A reply without park info leaves parkData and the screen unchanged.
                if (detailData.getParkInfo() != null){
                    parkData = detailData.getParkInfo();
                    setData(detailData.getParkInfo());
                }

                break;
            case 123:
                MyCarListData carListData = (MyCarListData) result;
                // A null or empty car list counts as no bound car.
                if (carListData.getMemberCarList() != null && carListData.getMemberCarList().size() > 0){
                    isBoundCar = true;
                }else {
                    isBoundCar = false;
                }
                break;
        }
    }

    private void setData(ParkData data) {

        String openTime = data.getOpenTime();
        // A null or empty opening time falls back to the no-info text.
        if (openTime != null && !"".equals(openTime))
            parkTimeTv.setText(openTime);
        else
            parkTimeTv.setText(getString(R.string.no_info));

        parkNameTv.setText(data.getParkName());
        // Distance and address share one line, e.g. distance 350 and address "Main St" give "350m
        // |Main St".
        parkAddressTv.setText(data.getDistance() + "m |" + data.getAddress());
        parkTypeTv.setText(data.getPreserve02Name());

        ArrayList<ParkPlaceData> placeList = data.getParkPlace();
        // Only the first place entry is shown: its price with the unit suffix and its free and
        // total counts. With no entries, both lines show the no-info text.
        if (placeList != null && placeList.size() > 0) {
            ParkPlaceData placeData = placeList.get(0);
            parkPriceTv.setText(placeData.getPrice()+getString(R.string.unit));
            parkNumberTv.setText(getString(R.string.remaining_parking) + placeData.getLeftNum() + "/" + getString(R.string.total_parking)
                    + placeData.getTotalNum());

        } else {
            parkPriceTv.setText(mContext.getString(R.string.price) + mContext.getString(R.string.no_info));
            parkNumberTv.setText(mContext.getString(R.string.parking) + mContext.getString(R.string.no_info));
        }

        // Coordinates are stored only when both are positive; otherwise lat and lon keep their
        // earlier values, which are 0 on first load.
        if (data.getLatitude() > 0 && data.getLongitude() > 0){
            lat = data.getLatitude();
            lon = data.getLongitude();
        }

        // Booking-fee flag "1" sets PlaceType 1 and shows unJoinIv, and the reservation tap then
        // answers with a not-bookable toast. Any other value sets PlaceType 0 and hides unJoinIv.
        if ("1".equals(data.getBookfeeFlag())) {
            bespeakTv.setTextColor(getResources().getColor(R.color.yuyue_text));
            bespeakIv.setImageDrawable(getResources().getDrawable(R.mipmap.yuyue_ic_export));
            PlaceType = 1;
            unJoinIv.setVisibility(View.VISIBLE);
        } else {
            PlaceType =0;
            bespeakTv.setTextColor(getResources().getColor(R.color.appthemecolor));
            bespeakIv.setImageDrawable(getResources().getDrawable(R.mipmap.parklist_ic_yuyue));
            unJoinIv.setVisibility(View.GONE);
        }

        // Each image path is prefixed with AppConfig.SERVER_HOST and handed to the banner; when
        // images exist, unJoinIv is hidden even if the booking-fee branch just showed it.
        if (data.getImgList() != null && data.getImgList().size() > 0) {
            for (UrlData urlData : data.getImgList()
                    ) {
                mList.add(AppConfig.SERVER_HOST + urlData.getUrl());
            }
            if (mList != null && mList.size() > 0) {
                mBannerLayout.setViewRes(mList);
                unJoinIv.setVisibility(View.GONE);
            } else
                unJoinIv.setVisibility(View.VISIBLE);
        }


        // Card flag "1" shows the parking-card row and its divider and labels it with the park
        // name; any other value hides both.
        if ("1".equals(data.getHaveCard())){
            parkCardLl.setVisibility(View.VISIBLE);
            parkCardV.setVisibility(View.VISIBLE);
            parkCardTv.setText(data.getParkName()+" 停车卡");
        }else {
            parkCardLl.setVisibility(View.GONE);
            parkCardV.setVisibility(View.GONE);
        }

    }


    @Override
    protected int initLayout() {
        return R.layout.activity_park_detail;
    }


    private void initOnClickListener() {
        backIv.setOnClickListener(this);
        navigationRl.setOnClickListener(this);
        bespeakRl.setOnClickListener(this);
        parkCardLl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.navigation_layout:
                // lat and lon are positive only after setData ran with parkData already stored, so
                // parkData is non-null inside this branch.
                if (lat >0 && lon >0){
                    double[] des = {lat,lon};
                    popupcurrencyUtils = new PopupcurrencyUtils(ParkDetailActivity.this,des,parkData.getParkName());
                    popupcurrencyUtils.showAtLocation(navigationRl, Gravity.CENTER, 0, 0);

                }
                break;
            case R.id.bespeak_layout:

                // Reservation needs loaded park info whose new-API flag is "1", plus PlaceType 0;
                // otherwise one of two toasts is shown instead.
                if (parkData != null && "1".equals(parkData.getIsNewApi())) {
                    Intent intent = new Intent(ParkDetailActivity.this, ReservedParkingActivity.class);
                    if (parkData != null && PlaceType == 0){
                        intent.putExtra("parkId",parkData.getParkId());
                        intent.putExtra("parkName",parkData.getParkName());
                        // Extras come from the first place entry, and url is added only when that
                        // value is not blank. With no place entries, only parkId and parkName are
                        // sent.
                        if (parkData.getParkPlace() != null && parkData.getParkPlace().size() >0){
                            if (!StringUtils.isBlank(parkData.getParkPlace().get(0).getPreserve05()))
                                intent.putExtra("url",parkData.getParkPlace().get(0).getPreserve05());
                            intent.putExtra("price",parkData.getParkPlace().get(0).getPrice());
                            intent.putExtra("leftNum",parkData.getParkPlace().get(0).getLeftNum());
                            intent.putExtra("totalNum",parkData.getParkPlace().get(0).getTotalNum());
                            intent.putExtra("id",parkData.getParkPlace().get(0).getParkId());
                        }
                        startActivity(intent);
                    }else
                        ViewUtils.showShortToast(ParkDetailActivity.this.getString(R.string.not_can_bespeak));
                } else
                    ViewUtils.showShortToast("该停车场暂未开放预约功能");


                break;

            case R.id.park_card_layout:
                // Without a bound car the tap stops here with a toast.
                if (!isBoundCar){
                    ViewUtils.showShortToast("请先绑定车辆");
                    return;
                }
                startActivity(new Intent(this, MoreMonthCardActivity.class));

                break;

        }
    }
}

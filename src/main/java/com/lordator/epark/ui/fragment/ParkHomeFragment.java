/*
 * Runs the parking home screen: a two-page pager holding the park list at index 0 and the map at
 * index 1, a search entry, and a camera button that scans a code. The scan result decides whether
 * the app claims a coupon, pays for parking or opens a store payment. The current page lives in
 * the shared AppContext.nowPage, which both the pager listener and the list/map toggle write.
 * Scanning needs a login and the camera permission, which PermissionGen grants under request code
 * 100, before ScanPayActivity starts for a result. onActivityResult fills parkId, parkingRecordId
 * and sellerId from the scanned JSON. The requests sent from there report to onSuccess or
 * onFailure by request id, and some cases read fields that earlier replies set.
 */
package com.lordator.epark.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.NoScrollViewPager;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.parkmap.ScanPayActivity;
import com.lordator.epark.ui.activity.pay.PayParkMoneyActivity;
import com.lordator.epark.ui.activity.pay.PayStoreActivity;
import com.lordator.epark.ui.activity.personal.SearchActivity;
import com.lordator.epark.ui.adapter.MyPagerAdapter;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.Subscriber;

public class ParkHomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivmsg, ivcamera, rightIV;
    private LinearLayout searchLL;
    LinearLayout viewpagerLeftLl, viewpagerRightLl;
    TextView viewpagerLeftTv, viewpagerRightTv;
    View viewpagerLeftView, viewpagerRightView;
    private NoScrollViewPager listenVideoVg;
    ArrayList<Fragment> fragmentsList;
    private MapFragment mapFragment;
    private ParkListFragment parkListFragment;
    MyPagerAdapter myPagerAdapter;

    /**
     * Filled from the last scanned code in onActivityResult; parkId is reused later by checkPark
     * and by the car-number ScanPay.
     */
    private String parkId;
    private String parkingRecordId;
    private String sellerId;
    private LoginData loginData;
    private int screenWidth;
    private float width;
    private float height;
    /**
     * carNo is set from a request-198 reply, and scanData2 is set from a request-199 reply and
     * read again in case 196.
     */
    private String carNo;
    private PayRecordData scanData2;


    @Override
    protected int initLayout() {
        return R.layout.fragment_park_home;
    }

    @Override
    protected void initView(View view) {
        listenVideoVg = view.findViewById(R.id.viewPager);
        rightIV = view.findViewById(R.id.park_list_iv);
        ivcamera = view.findViewById(R.id.park_camera_iv);
        searchLL = view.findViewById(R.id.center_layout);
        loginData = PersistentUtil.loadLoginData(mContext);

        initOnClickListener();

        // The order of these adds fixes the pager indices, 0 for the park list and 1 for the map,
        // which onClick and setocn depend on.
        fragmentsList = new ArrayList<>();
        mapFragment = new MapFragment();
        parkListFragment= new ParkListFragment();

        fragmentsList.add(parkListFragment);
        fragmentsList.add(mapFragment);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myPagerAdapter.setAdapterData(fragmentsList, null);
        listenVideoVg.setAdapter(myPagerAdapter);



        // 设置滑动监听
        listenVideoVg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int nowPage) {
                // Swipes and setCurrentItem calls both land here, which keeps AppContext.nowPage
                // and the toggle icon in step with the visible page.
                AppContext.nowPage = nowPage;
                setocn(AppContext.nowPage);
                Log.e("position", "nowPage"+AppContext.nowPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void initOnClickListener() {
        rightIV.setOnClickListener(this);
        ivcamera.setOnClickListener(this);
        searchLL.setOnClickListener(this);
    }

    @Subscriber(tag = "refreshPage")
    void setRefresh(int page) {

                // Scrolls back to page 0, the park list; the indicator views change only when both
                // have been assigned.
                listenVideoVg.setCurrentItem(0,true);
                if (viewpagerLeftView != null && viewpagerRightView != null) {
                    viewpagerLeftView.setVisibility(View.VISIBLE);
                    viewpagerRightView.setVisibility(View.INVISIBLE);
                }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.park_list_iv:
                // Switches pages based on AppContext.nowPage; any value other than 0 or 1 leaves
                // the pager alone. Example: on the map (1), a tap moves to the list (0) and sets
                // the map icon.
                if(AppContext.nowPage==1){
                    Log.e("onClick", "nowPage"+AppContext.nowPage);
                    listenVideoVg.setCurrentItem(0,true);
                    rightIV.setImageResource(R.mipmap.park_ic_map);
                    AppContext.nowPage=0;
                }else if(AppContext.nowPage==0){
                    Log.e("onClick", "nowPage"+AppContext.nowPage);
                    listenVideoVg.setCurrentItem(1,true);
                    rightIV.setImageResource(R.mipmap.park_ic_list);
                    AppContext.nowPage=1;
                }

                break;
            case R.id.park_camera_iv:
                // Login data is reloaded on each tap, so a login made after initView counts.
                // Without it the user goes to LoginActivity instead of the permission request.
                loginData = PersistentUtil.loadLoginData(mContext);
                if (loginData == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                } else {
                    // Request code 100 ties this request to doSomething when it is granted and to
                    // doFailSomething when it is denied.
                    PermissionGen.with(this)
                            .addRequestCode(100)
                            .permissions(Manifest.permission.CAMERA)
                            .request();
                }
                break;
            case R.id.center_layout:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("where", "0");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to PermissionGen is what makes it call the methods annotated with
        // request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        ViewUtils.showShortToast(getResources().getString(R.string.permission_camera)).show();
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // The scanner's result returns to onActivityResult, which acts on any RESULT_OK reply.
        startActivityForResult(new Intent(getActivity(), ScanPayActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("result");
                // Only a result that passes CommUtils.checkString is parsed; otherwise nothing
                // happens.
                if (CommUtils.checkString(result)) {
                    String flag, couponId, exitId;
                    parkId = parkingRecordId = sellerId = null;//每次扫码只用本次的内容
                    // Any parsing failure logs the exception, shows the scan-failed toast and
                    // returns before the routing below.
                    try {
                        JSONObject resultJson = JSON.parseObject(result);
                        if (resultJson.get("park") != null) {
                            parkId = resultJson.get("park").toString();
                        }
                        if (resultJson.get("parkingRecordId") != null) {
                            parkingRecordId = resultJson.get("parkingRecordId").toString();
                        }
                        if (resultJson.get("sellerId") != null) {
                            sellerId = resultJson.get("sellerId").toString();
                        }
                        exitId = "";
                        if (resultJson.get("flag") != null) {
                            flag = resultJson.get("flag").toString();
                        } else {
                            flag = "";
                        }

                        if (resultJson.get("couponId") != null) {
                            couponId = resultJson.get("couponId").toString();
                        } else {
                            couponId = "";
                        }
                        // A parkId key overrides the park key read above. Example:
                        // {"park":"7","parkId":"9"} leaves parkId as "9".
                        if (resultJson.get("parkId") != null) {
                            parkId = resultJson.get("parkId").toString();
                        }

                        if (resultJson.get("exitId") != null) {
                            exitId = resultJson.get("exitId").toString();
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                        ViewUtils.showShortToast(getString(R.string.scan_fail));
                        return;
                    }

                    if ("1".equals(flag)) {//扫并添加优惠券
                        saoAndAddMyCoupon(couponId, parkId);
                    } else if ("2".equals(flag)) {//扫二维码 跳转缴费
                        saoAndPay(exitId, parkId);
                    } else {
                        // When the flag is neither 1 nor 2, sellerId wins over parkingRecordId.
                        // Example: a code carrying both opens PayStoreActivity, and a code with
                        // neither reopens ScanPayActivity with the park id.
                        if (sellerId != null) {
                            Intent intent = new Intent(getActivity(), PayStoreActivity.class);
                            intent.putExtra("sellerId", sellerId);
                            startActivity(intent);
                        } else if (parkingRecordId == null) {
                            Intent intent = new Intent(getActivity(), ScanPayActivity.class);
                            intent.putExtra("parkId", parkId);
                            startActivity(intent);
                        } else {
                            ScanPay(parkingRecordId, parkId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the stored token with the park and coupon ids, and couponId is an empty string when
     * the code had none. The progress bar shown here is hidden in onSuccess or onFailure.
     */
    private void saoAndAddMyCoupon(String couponId, String parkId) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("parkId", parkId);
        params.put("couponId", couponId);
        SendManage.saoAndAddMyCoupon(params, this);
    }

    /**
     * exitId is sent as an empty string when the scanned code had none.
     */
    private void saoAndPay(String exitId, String parkId) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("parkId", parkId);
        params.put("exitId", exitId);
        SendManage.saoAndPay(params, this);
    }

    /**
     * Queries by parking record id. Car number, board number and phone go as empty strings here,
     * unlike the car-number ScanPay overload.
     */
    private void ScanPay(String parkingRecordId, String parkId) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("carNo", "");
        params.put("boardNo", "");
        params.put("tel", "");
        params.put("parkId", parkId);
        params.put("parkingRecordId", parkingRecordId);
        SendManage.postScanPay(params, this);
    }

    @Override
    public void onSuccess(Object requestResult, int requestId) {
        super.onSuccess(requestResult, requestId);

        // The progress bar is hidden before the switch, so every reply clears it, including
        // request ids not handled below.
        hideProgressBar();
        switch (requestId) {
            case 198:
                // The ParkData reply supplies the car number, which is kept in carNo for case 196
                // and passed to the car-number ScanPay.
                ParkData responese3 = (ParkData) requestResult;
                carNo = responese3.getCarNo();
                ScanPay(responese3.getCarNo());
                break;
            case 143:
                PayRecordData data = (PayRecordData) requestResult;
                // A null reply, or one without a parking record, shows the no-record toast.
                // Otherwise payment opens with the record's id, fee and car number.
                if (data == null || "".equals(data) || data.getParkingRecord() == null) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                } else {
                    Intent intent = new Intent(getActivity(), PayParkMoneyActivity.class);
                    intent.putExtra("orderId", data.getParkingRecord().getId());
                    intent.putExtra("payMoney", Double.valueOf(data.getParkingRecord().getPayFee()));
                    intent.putExtra("carNo", data.getParkingRecord().getCarNo());
                    startActivity(intent);
                }
                break;
            case 199:
                scanData2 = (PayRecordData) requestResult;
                // Code 10002 ends the flow with a no-record toast; any other code keeps scanData2
                // and checks the park stored from the scan.
                if ("10002".equals(scanData2.getCode())) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                } else {
                    checkPark(parkId);
                }
                break;
            case 196:
                // Reads scanData2 from an earlier request-199 reply, so that reply must have
                // arrived first. Code 10000 passes the stored carNo and the user's mobile number.
                // Code 10001 with zero money due only shows a toast that a monthly-card car pays
                // nothing; otherwise it takes the car number from the parking record when one is
                // present.
                if ("10000".equals(scanData2.getCode())) {
                    loginData = PersistentUtil.loadLoginData(mContext);
                    final String tel = loginData.getUserInfo().getMobileNo();
                    Intent intent = new Intent(getActivity(), PayParkMoneyActivity.class);
                    intent.putExtra("orderId", scanData2.getData().getId());
                    intent.putExtra("parkId", parkId);
                    intent.putExtra("data", scanData2.getData());
                    intent.putExtra("payMoney", scanData2.getNeedPayMoney());
                    intent.putExtra("carNo", carNo);
                    intent.putExtra("tel", tel);
                    startActivity(intent);
                } else if ("10001".equals(scanData2.getCode())) {
                    if (scanData2.getNeedPayMoney() == 0) {
                        ViewUtils.showShortToast("月卡车无需支付费用");
                    } else {
                        Intent intent = new Intent(getActivity(), PayParkMoneyActivity.class);
                        intent.putExtra("orderId", scanData2.getData().getId());
                        intent.putExtra("parkId", parkId);
                        intent.putExtra("data", scanData2.getData());
                        intent.putExtra("payMoney", scanData2.getNeedPayMoney());
                        if (scanData2.getParkingRecord() != null) {
                            intent.putExtra("carNo", scanData2.getParkingRecord().getCarNo());
                        }
                        startActivity(intent);
                    }
                }
                break;
            case 197:
                ViewUtils.showShortToast("领取成功！");
                break;
        }
    }

    /**
     * Called from case 199 with the parkId field from the last scan.
     */
    void checkPark(String parkId) {
        showProgressBar("请稍后", false, false);
        RequestParams params = new RequestParams();
        params.put("parkId", parkId);
        SendManage.checkPark(params, this);
    }

    /**
     * Takes parkId from the field set by the last scan, not from a parameter, and takes the mobile
     * number from freshly loaded login data, which must be present because getUserInfo is called
     * on it.
     */
    private void ScanPay(String carNo) {
        loginData = PersistentUtil.loadLoginData(mContext);
        String tel = loginData.getUserInfo().getMobileNo();
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(getActivity()));
        params.put("carNo", carNo);
        params.put("boardNo", "");
        params.put("tel", tel);
        params.put("parkId", parkId);
        SendManage.postScanPayCopy(params, this);
    }

    @Override
    public void onFailure(int statusCode, String error_msg, int requestId) {
        super.onFailure(statusCode, error_msg, requestId);

        // As in onSuccess, the progress bar is cleared for every failure before the per-request
        // messages.
        hideProgressBar();
        switch (requestId) {
            case 143:
                ViewUtils.showShortToast(getString(R.string.no_parking_record));
                break;
            case 197:
                // Statuses 40002 and 40003 show the same sold-out toast, and other statuses for
                // this request show nothing.
                if (statusCode == 40001) {
                    ViewUtils.showShortToast("优惠券已存在！");
                } else if (statusCode == 40002) {
                    ViewUtils.showShortToast("优惠券已被抢光！");
                } else if (statusCode == 40003) {
                    ViewUtils.showShortToast("优惠券已被抢光！");
                }
                break;
            case 198:
                // Only status 6001 gets a message for request 198; other failures end without a
                // toast.
                if (statusCode == 6001) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                }
                break;

        }
    }

    /**
     * Maps the page index to the toggle icon, with 1 giving the map icon and 0 the list icon;
     * other values leave the icon unchanged.
     */
    public void setocn(int nowPage) {
        if (nowPage==1) {
            rightIV.setImageResource(R.mipmap.park_ic_map);
        } else if (nowPage==0) {
            rightIV.setImageResource(R.mipmap.park_ic_list);
        }
    }

}

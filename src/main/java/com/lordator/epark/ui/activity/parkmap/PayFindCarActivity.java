/*
 * Collects a plate number, and for some parks a board number, then asks the server for the car's
 * parking bill in the park named by the launching intent and opens the payment screen. initData
 * runs only with stored login data: it reads the ParkData extra and uses its board-number flag to
 * decide whether that field is required. It then requests the park detail and the user's cars,
 * prefilling the first car. The next button validates the inputs and sends the scan-pay request;
 * that reply is kept in scanData and, unless it reports no record, triggers the park check. The
 * type 196 reply, or its failure, then reads scanData to choose between a toast and
 * PayParkMoneyActivity.
 */
package com.lordator.epark.ui.activity.parkmap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.pay.PayParkMoneyActivity;
import com.lordator.epark.ui.activity.personal.AddcarNumberActivity;
import com.lordator.epark.ui.activity.personal.ChoiceMyCarActivity;

import java.util.ArrayList;

public class PayFindCarActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView mTitleTv;
    private ImageView mBackIv;
    private RelativeLayout mAddCarRl;
    private Button mNextBt;
    private String mCarNumberStr;
    private EditText mBoardNoEt;
    private String mBoardNoStr;
    private LoginData loginData;
    private UserInfoData userInfoData;
    private String parkId;
    private TextView mCarNumberTv;
    /**
     * Plate shown in the chooser; it is set from the first listed car or from the add-car screen's
     * result.
     */
    private String carNo = "";
    private String phoneNO;
    private TextView mphoneNumberTv;
    private LinearLayout mCarNoLl;
    private String parkName;
    private LinearLayout mBarCarNoLl;
    /**
     * Reply of the scan-pay request, kept because the later type 196 handlers in onSuccess and
     * onFailure read it rather than their own result.
     */
    private PayRecordData scanData ;
    /**
     * True when the park's board-number flag is "0"; the board-number field is then shown and must
     * be filled before paying.
     */
    private boolean isBarCarNo = true;
    private String bankFlag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views are bound before listeners are attached and before the title is set, since both
        // use the bound fields.
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.pay));
    }

    @Override
    protected void initData() {

        loginData = PersistentUtil.loadLoginData(mContext);
        // Without stored login data the screen only shows a toast: no requests run and no park id
        // is read.
        if (loginData != null){
            // 个人中心信息
            userInfoData = loginData.getUserInfo();
            // 手机号码
            phoneNO = userInfoData.getMobileNo();
            mphoneNumberTv.setText(phoneNO);
            // 停车场id
            if (getIntent() != null) {
                // Expects a ParkData extra under "parkData"; its park id is reused by every later
                // request.
                ParkData parkData  = (ParkData) getIntent().getSerializableExtra("parkData");
                parkId = parkData.getParkId();
                isCarbar(parkId);
                // Flag "0" shows the board-number row; any other value hides it and drops the
                // requirement.
                if ("0".equals(parkData.getBoardNoFlag())){
                    mBarCarNoLl.setVisibility(View.VISIBLE);
                    isBarCarNo = true;
                }else {
                    mBarCarNoLl.setVisibility(View.GONE);
                    isBarCarNo = false;
                }
            }
            myCarRequest();
        }else {
            ViewUtils.showShortToast(getString(R.string.please_login));
        }


    }


    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mCarNumberTv = (TextView) findViewById(R.id.car_number_tv);
        mphoneNumberTv = (TextView) findViewById(R.id.phone_number_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mAddCarRl = (RelativeLayout) findViewById(R.id.add_car_rl);
        mNextBt = (Button) findViewById(R.id.next_btn);
        mCarNoLl = (LinearLayout) findViewById(R.id.carNo_ll);
        mBoardNoEt = (EditText) findViewById(R.id.boardNo_et);
        mBarCarNoLl = (LinearLayout) findViewById(R.id.barcarNo_ll);
    }

    /**
     * 初始化点击事件
     */
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mAddCarRl.setOnClickListener(this);
        mNextBt.setOnClickListener(this);
        mCarNoLl.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_find_car;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_car_rl:
                Intent intent = new Intent(PayFindCarActivity.this,
                        AddcarNumberActivity.class);
                intent.putExtra("comefrom", "ScanPayActivity");
                // Request codes 0 and 1 are not read on return; onActivityResult branches on the
                // result code the opened screen sets.
                startActivityForResult(intent, 0);
                break;
            case R.id.carNo_ll:
                intent = new Intent(PayFindCarActivity.this, ChoiceMyCarActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.next_btn:
                // A plate label still holding this placeholder literal means no plate has been
                // chosen yet.
                if (mCarNumberTv.getText().toString().equals("选择车牌号")) {
                    ViewUtils.showShortToast("请选择车牌号");
                    return;
                }
                mBoardNoStr = mBoardNoEt.getText().toString();
                mCarNumberStr = mCarNumberTv.getText().toString();
                // The plate is also checked with CommUtils.checkString, while the board number is
                // checked only when the park requires it.
                if (!CommUtils.checkString(mCarNumberStr)) {
                    ViewUtils.showShortToast(getString(R.string.please_bend_car));
                    return;
                }
                if (isBarCarNo && !CommUtils.checkString(mBoardNoStr)) {
                    ViewUtils.showShortToast(getString(R.string.add_boardNostr));
                    return;
                }
                ScanPay(mCarNumberStr, mBoardNoStr);
                break;
        }

    }



    /**
     * 我的车辆请求
     */
    private void myCarRequest() {
        // The progress bar shown here is hidden at the start of onSuccess or in onFailure.
        showProgressBar("",false,false);

        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        SendManage.postMyCar(params, this);
    }

    private void isCarbar(String parkId) {

        RequestParams params = new RequestParams();
        // Same detail request as the park detail screen, sent with the device position from
        // AppContext.
        params.put("latitude", String.valueOf(AppContext.Lat));
        params.put("longitude", String.valueOf(AppContext.Lon));
        params.put("parkId", parkId);
        Log.e("parkId", "parkId" + parkId);
        SendManage.postParkingDetail(params, this);
    }

    private void ScanPay(String carNO, String boardNo) {
        showProgressBar("",false,false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("carNo", carNO);
        // boardNo is sent as typed, even when the park does not require it.
        params.put("boardNo", boardNo);
        params.put("tel", phoneNO);
        params.put("parkId", parkId);
        SendManage.postScanPay(params, this);
    }

    void checkPark(String parkId) {

        showProgressBar("请稍后",false,false);
        RequestParams params = new RequestParams();
        params.put("parkId", parkId);

        SendManage.checkPark(params, this);
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        super.onSuccess(result, requestType);
        // Every reply hides the progress bar first, whatever its type.
        hideProgressBar();

        switch (requestType) {
            case 123://我的车辆
                MyCarListData carListData = (MyCarListData) result;
                ArrayList<MyCarData> list = carListData.getMemberCarList();
                // The first car prefills the plate; with no cars, the add-car row replaces the
                // chooser row.
                if (list != null && list.size() > 0) {
                    MyCarData data = list.get(0);
                    carNo = data.getCarNo();
                    mCarNumberTv.setText(carNo);

                } else {
                    mAddCarRl.setVisibility(View.VISIBLE);
                    mCarNoLl.setVisibility(View.GONE);
                }
                break;
            case 115:
                ParkListData detailData = (ParkListData) result;
                detailData.getParkInfo();
                break;
            case 143:
                scanData = (PayRecordData) result;
                // Code "10002" ends the flow with the no-record toast; any other code goes on to
                // the park check.
                if ("10002".equals(scanData.getCode())) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                    return;
                }

                checkPark(parkId);

                break;

            case 196:

                // The decision uses the scan-pay reply stored in scanData, not this result.
                // "10000" opens payment with the record, amount, plate and phone, and codes other
                // than "10000" and "10001" do nothing.
                if ("10000".equals(scanData.getCode())) {
                    Intent intent = new Intent(this, PayParkMoneyActivity.class);
                    intent.putExtra("orderId", scanData.getData().getId());
                    intent.putExtra("parkId", scanData.getData().getParkId());
                    intent.putExtra("data", scanData.getData());
                    intent.putExtra("payMoney", scanData.getNeedPayMoney());
                    intent.putExtra("carNo", mCarNumberStr);
                    intent.putExtra("tel", phoneNO);
                    intent.putExtra("bankFlag", scanData.getData().getConstructionBankFlag());
                    startActivity(intent);
                } else if ("10001".equals(scanData.getCode())) {

                    // Under "10001", a zero amount only shows a toast, while a non-zero amount
                    // opens payment without the phone extra.
                    if (scanData.getNeedPayMoney() == 0) {
                        ViewUtils.showShortToast("月卡车无需支付费用");
                    } else {
                        Intent intent = new Intent(this, PayParkMoneyActivity.class);
                        intent.putExtra("orderId", scanData.getData().getId());
                        intent.putExtra("parkId", scanData.getData().getParkId());
                        intent.putExtra("data", scanData.getData());
                        intent.putExtra("payMoney", scanData.getNeedPayMoney());
                        intent.putExtra("carNo", mCarNumberStr);
                        intent.putExtra("bankFlag", bankFlag);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    @Override
    public void onFailure(int statusCode, String error_msg, int requestType) {
        hideProgressBar();
        // Only the type 196 failure is handled; failures of the other requests just hide the
        // progress bar.
        switch (requestType) {
            case 196:
                // When the park check fails, payment can still open from the parking record in the
                // stored scan-pay reply, provided that record has an id; otherwise the no-record
                // toast shows.
                if (scanData != null && ! "".equals(scanData) && scanData.getParkingRecord() !=null){
                    Intent intent = new Intent(PayFindCarActivity.this, PayParkMoneyActivity.class);
                    if (scanData.getParkingRecord().getId() != null){
                        intent.putExtra("orderId", scanData.getParkingRecord().getId());
                        intent.putExtra("parkId", parkId);
                        intent.putExtra("payMoney", Double.valueOf(scanData.getParkingRecord().getPayFee()));
                        intent.putExtra("carNo", mCarNumberStr);
                        intent.putExtra("bankFlag", bankFlag);
                        startActivity(intent);
                    }else
                        ViewUtils.showShortToast(getString(R.string.no_parking_record));

                }else
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. RESULT_OK (-1) does nothing, and 0 equals
        // RESULT_CANCELED, so a cancelled return also enters case 0 but changes nothing without a
        // carNo extra.
        switch (resultCode) {
            case RESULT_OK:

                break;

            case 0:
                if (data != null) {
                    // A returned plate becomes both carNo and the label, and the chooser row
                    // replaces the add-car row.
                    if (data.getStringExtra("carNo") != null) {
                        carNo = data.getStringExtra("carNo");
                        mCarNumberTv.setText(data.getStringExtra("carNo"));
                        mCarNoLl.setVisibility(View.VISIBLE);
                        mAddCarRl.setVisibility(View.GONE);

                    }
                }
                break;
            case 1:
                if (data != null){
                    // A returned MyCarData updates only the label; carNo keeps its earlier value,
                    // and the next button reads the label, not carNo.
                    if (data.getSerializableExtra("data") != null){
                        MyCarData myCarData = (MyCarData) data.getSerializableExtra("data");
                        mCarNumberTv.setText(myCarData.getCarNo());
                    }
                }

                break;

        }
    }

}

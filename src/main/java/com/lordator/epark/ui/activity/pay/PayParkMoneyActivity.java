/*
 * Pays a parking fee by balance, WeChat Pay or Alipay, or opens a UnionPay page for bank orders.
 * initView reads the record, fee and car details from the intent, and initData fetches the record
 * (143) only when none came with it. Confirm creates a payment record (135), whose reply branches
 * on the checked method. Balance opens a password dialog whose "editText" event drives the charge
 * (134); WeChat and Alipay end with an event that re-fetches the record list (113). Every success
 * ends in toPaySuccess with a bar code.
 */
package com.lordator.epark.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PayUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.PwdEditText;
import com.lordator.epark.entity.AlipayData;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.My.ParkingListData;
import com.lordator.epark.entity.My.ParkingRecordData;
import com.lordator.epark.entity.Park.BalanceData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.model.WXpayData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.PayPasswordActivity;
import com.lordator.epark.ui.dialog.BalancePayDialog;

import org.simple.eventbus.Subscriber;

/**
 * 停车缴费页面
 */
public class PayParkMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mPayMoneyTv;
    private TextView mCarNoTv;
    private TextView mParkNameTv;
    private TextView mStartTimeTv;
    private TextView mParkTimeTv;
    private LinearLayout mCouponLl;
    private TextView mCouponTv;
    private RadioButton mBalanceRadbtn;
    private RadioButton mWeixinRadbtn;
    private RadioButton mZhifubaoRadbtn;
    private RadioButton mUnioppayRadbtn;
    private Button mSurePayBtn;

    /**
     * Sent as orderId to the payment record request, as parkingRecordId to the record query, and
     * as payId to the coupon page. Confirm and the coupon row both refuse to act when it is blank.
     */
    private String orderId;     // 停车记录ID
    private String parkId;
    private String carNo;
    private String tel;
    /**
     * Compared with "1" only; any other value, including null, hides the UnionPay option.
     */
    private String bankFlag;    // 是否为建设银行订单，1是，0否
    /**
     * May be null at start and is then filled from the 143 reply. It also supplies the fallback
     * bar code in toPaySuccess.
     */
    private ParkingRecordData data;
    /**
     * The fee before any coupon, read as a double with 0 when the extra is missing. The coupon
     * page receives this value, and it is used to restore payMoney when no discounted amount comes
     * back.
     */
    private double money;       // 停车费（未使用优惠券）
    /**
     * Starts as CommUtils.totalMoney(money) and may be replaced by the coupon page's result. Every
     * payment request sends this value.
     */
    private String payMoney;    // 应付金额
    /**
     * Overwritten by each 135 reply, and each confirm press requests a new record.
     */
    private String payId;       // 支付记录Id

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_park_money;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.should_pay));

        orderId = getIntent().getStringExtra("orderId");
        parkId = getIntent().getStringExtra("parkId");
        carNo = getIntent().getStringExtra("carNo");
        tel = getIntent().getStringExtra("tel");
        bankFlag = getIntent().getStringExtra("bankFlag");
        data = (ParkingRecordData) getIntent().getSerializableExtra("data");
        money = getIntent().getDoubleExtra("payMoney", 0);
        payMoney = CommUtils.totalMoney(money);

        // When the intent carried no phone number, the saved login's mobile number is used
        // instead; scanPayRequest sends it as tel.
        if (StringUtils.isBlank(tel)) {
            LoginData loginData = PersistentUtil.loadLoginData(this);
            if (loginData != null && loginData.getUserInfo() != null) {
                tel = loginData.getUserInfo().getMobileNo();
            }
        }
        // 建设银行订单可用银联支付
        mUnioppayRadbtn.setVisibility("1".equals(bankFlag) ? View.VISIBLE : View.GONE);
        mPayMoneyTv.setText(payMoney);
        mCarNoTv.setText(carNo);
        // showRecord returns immediately on null, so the record labels stay empty until a 143
        // reply arrives.
        showRecord(data);
    }

    @Override
    protected void initData() {
        // 未带停车记录时，查询停车记录
        if (data == null && StringUtils.isNotBlank(orderId)) {
            scanPayRequest();
        }
    }

    /** 显示停车记录 */
    private void showRecord(ParkingRecordData record) {
        if (record == null) {
            return;
        }
        // Intent values take priority, and the record fills only blank fields. For example, a
        // carNo from the intent is kept even if the record lists a different plate.
        if (StringUtils.isBlank(parkId)) {
            parkId = record.getParkId();
        }
        if (StringUtils.isBlank(carNo)) {
            carNo = record.getCarNo();
            mCarNoTv.setText(carNo);
        }
        mParkNameTv.setText(record.getParkName());
        mStartTimeTv.setText(record.getStime());
        mParkTimeTv.setText(record.getParkTime());
    }

    /** 查询停车记录 */
    private void scanPayRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("carNo", carNo);
        // boardNo is always sent as an empty string from this page.
        params.put("boardNo", "");
        params.put("tel", tel);
        params.put("parkId", parkId);
        params.put("parkingRecordId", orderId);
        SendManage.postScanPay(params, this);
    }

    /** 生成支付记录 */
    private void payRecordRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", orderId);
        params.put("payMoney", payMoney);
        params.put("carNo", carNo);
        // dealFlag is sent as "0" here.
        params.put("dealFlag", String.valueOf(0));
        SendManage.postPayRecord(params, this);
    }

    /** 余额支付进行扣费 */
    private void balancePayRequest(String payPwd) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("payPwd", payPwd);
        // needPayMoney is payMoney, which may already be the amount after the coupon discount.
        params.put("needPayMoney", payMoney);
        SendManage.postBalancePay(params, this);
    }

    /** 支付成功后查询停车记录，取已付记录的条码 */
    private void paidRecordRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        // Only the first page of records is fetched. If the paid record is not on it, the 113
        // branch finds no bar code and toPaySuccess falls back to data.
        params.put("pageNo", String.valueOf(1));
        SendManage.postParkingRecord(params, this);
    }

    /** 微信支付 */
    private void wxPay(String payId, String totalFee, String body) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("totalFee", totalFee);
        params.put("body", body);
        SendManage.postwxPay(params, this);
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        super.onSuccess(obj, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 143:   // 停车记录
                PayRecordData recordData = (PayRecordData) obj;
                if (recordData != null) {
                    // The record nested under getParkingRecord is preferred, and getData is used
                    // only when that one is null.
                    ParkingRecordData record = recordData.getParkingRecord() != null
                            ? recordData.getParkingRecord() : recordData.getData();
                    if (record != null) {
                        data = record;
                        showRecord(record);
                    }
                }
                break;
            case 135:   // 支付记录
                payId = ((PayRecordData) obj).getPayId();
                // A blank payId stops the flow with order_fail, and no payment method is started.
                if (StringUtils.isBlank(payId)) {
                    ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                    return;
                }
                // The payment method is read when this reply arrives, not when confirm was
                // pressed, so changing the selection while the request is in flight changes which
                // payment starts.
                if (mBalanceRadbtn.isChecked()) {
                    // 显示余额支付的弹出框
                    final BalancePayDialog dialog = new BalancePayDialog(this, 0);
                    dialog.setOnDialogListener(new BalancePayDialog.OnDialogListener() {
                        @Override
                        public void onPositiveButton(PwdEditText.OnInputFinishListener onInputFinishListener) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The soft keyboard is requested using mBackIv as the view, so the password
                    // can be typed as soon as the dialog appears.
                    CommUtils.showSoftKeyboard(mBackIv);
                } else if (mWeixinRadbtn.isChecked()) {
                    wxPay(payId, payMoney, "停车费");
                } else if (mZhifubaoRadbtn.isChecked()) {
                    AlipayData alipayData = new AlipayData();
                    alipayData.setBody("停车费");
                    alipayData.setNotify_url(AppConfig.ALIPAY_NOTFY_URL);
                    // Uses the same trade number scheme as the goods order page. For example,
                    // r=0.25 gives 3.25*100000 = 325000, so the number is "325000-"+payId.
                    alipayData.setOut_trade_no((int) ((Math.random() * 9 + 1) * 100000) + "-" + payId);
                    alipayData.setSubject("停车费");
                    alipayData.setTotal_amount(payMoney);
                    PayUtils.alipay(this, alipayData);
                }
                break;
            case 141:   // 微信支付
                PayUtils.weixin((WXpayData) obj);
                break;
            case 134:   // 余额支付
                BalanceData balanceData = (BalanceData) obj;
                // A null reply or a missing bar code passes null, and toPaySuccess then uses the
                // record's bar code.
                toPaySuccess(balanceData != null ? balanceData.getBarCode() : null);
                break;
            case 113:   // 已付的停车记录
                String barCode = null;
                // Every record is checked; a later match overwrites an earlier one, and no match
                // leaves barCode null.
                for (ParkingRecordData record : ((ParkingListData) obj).getParkingRecordList()) {
                    if (orderId.equals(record.getId())) {
                        barCode = record.getBarCode();
                    }
                }
                toPaySuccess(barCode);
                break;
        }
    }

    @Override
    public void onFailure(int type, String msg, int requestCode) {
        super.onFailure(type, msg, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 135:
                ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                break;
            case 134:
                // The failure type selects the message. 2 shows balance_not; 3 shows
                // no_pay_password and opens the password setup page; 4 shows pay_password_error; 1
                // and any other value show pay_fail.
                if (type == 1) {
                    ViewUtils.showShortToast(getResources().getString(R.string.pay_fail));
                } else if (type == 2) {
                    ViewUtils.showShortToast(getResources().getString(R.string.balance_not));
                } else if (type == 3) {
                    ViewUtils.showShortToast(getResources().getString(R.string.no_pay_password));
                    startActivityForResult(new Intent(this, PayPasswordActivity.class), 0);
                } else if (type == 4) {
                    ViewUtils.showShortToast(getResources().getString(R.string.pay_password_error));
                } else {
                    ViewUtils.showShortToast(getResources().getString(R.string.pay_fail));
                }
                break;
            case 141:
                ViewUtils.showShortToast(getResources().getString(R.string.pay_fail));
                break;
            // Even when the record list query fails after a third-party payment, the success page
            // still opens, using the fallback bar code or null.
            case 113:
                toPaySuccess(null);
                break;
        }
    }

    /** 支付成功，显示条码 */
    private void toPaySuccess(String barCode) {
        // A blank bar code falls back to the loaded record's bar code. If no record was loaded,
        // null is passed to the success page.
        if (StringUtils.isBlank(barCode) && data != null) {
            barCode = data.getBarCode();
        }
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("barCode", barCode);
        startActivity(intent);
        finish();
    }

    /** 余额支付输入密码完成 */
    @Subscriber(tag = "editText")
    void editText(String pwdStr) {
        balancePayRequest(pwdStr);
    }

    /**
     * After a WeChat payment, the record list is re-fetched to find the bar code instead of
     * opening the success page directly.
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String value) {
        paidRecordRequest();
    }

    /**
     * The Alipay completion event takes the same path as WeChat: it fetches the record list for
     * the bar code.
     */
    @Subscriber(tag = "alipay")
    void alipaySuccess(String value) {
        paidRecordRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 选择优惠券返回
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            String newPayMoney = intent.getStringExtra("payMoney");
            // A missing or rejected amount restores the full fee. For example, with money 12.5,
            // payMoney goes back to CommUtils.totalMoney(12.5).
            payMoney = CommUtils.checkString(newPayMoney) ? newPayMoney : CommUtils.totalMoney(money);
            mPayMoneyTv.setText(CommUtils.decimalFormats(payMoney));

            String faceValue = intent.getStringExtra("faceValue");
            String couponType = intent.getStringExtra("couponType");
            // The label is chosen in this order: no face value shows no coupon; couponType "1"
            // shows a time reduction with subTime minutes; "2" shows full exemption; any other
            // type shows the coupon_cost text with the face value.
            if (!CommUtils.checkString(faceValue)) {
                mCouponTv.setText("不使用优惠券");
            } else if ("1".equals(couponType)) {
                mCouponTv.setText("时间减免" + intent.getStringExtra("subTime") + "分钟");
            } else if ("2".equals(couponType)) {
                mCouponTv.setText("全免券");
            } else {
                mCouponTv.setText(String.format(getString(R.string.coupon_cost), faceValue));
            }
        }
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        mCarNoTv = (TextView) findViewById(R.id.car_no_tv);
        mParkNameTv = (TextView) findViewById(R.id.park_name_tv);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mParkTimeTv = (TextView) findViewById(R.id.park_time_tv);
        mCouponLl = (LinearLayout) findViewById(R.id.coupon_ll);
        mCouponTv = (TextView) findViewById(R.id.coupon_tv);
        mBalanceRadbtn = (RadioButton) findViewById(R.id.balance_radbtn);
        mWeixinRadbtn = (RadioButton) findViewById(R.id.weixin_radbtn);
        mZhifubaoRadbtn = (RadioButton) findViewById(R.id.zhifubao_radbtn);
        mUnioppayRadbtn = (RadioButton) findViewById(R.id.unioppay_radbtn);
        mSurePayBtn = (Button) findViewById(R.id.sure_pay_btn);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mCouponLl.setOnClickListener(this);
        mSurePayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:      // 返回
                finish();
                break;
            case R.id.coupon_ll:    // 选择优惠券
                if (StringUtils.isBlank(orderId)) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                    return;
                }
                // The coupon page receives the undiscounted fee as both money and payMoney, so
                // reopening it starts from the full fee rather than an amount already reduced.
                // parkId goes as both parkId and parkingId, and parkingId becomes empty when
                // parkId is null.
                Intent couponIntent = new Intent(this, ChooseCouponActivity.class);
                couponIntent.putExtra("money", CommUtils.totalMoney(money));
                couponIntent.putExtra("payMoney", CommUtils.totalMoney(money));
                couponIntent.putExtra("payId", orderId);
                couponIntent.putExtra("parkId", parkId);
                couponIntent.putExtra("parkingId", parkId == null ? "" : parkId);
                couponIntent.putExtra("carNo", carNo);
                couponIntent.putExtra("phoneNO", tel);
                startActivityForResult(couponIntent, 1);
                break;
            case R.id.sure_pay_btn: // 确认支付
                if (StringUtils.isBlank(orderId)) {
                    ViewUtils.showShortToast(getString(R.string.no_parking_record));
                    return;
                }
                // UnionPay opens its own page directly, without creating a payment record and
                // without passing any data.
                if (mUnioppayRadbtn.isChecked()) {
                    startActivity(new Intent(this, UnionpayActivity.class));
                    return;
                }
                if (mBalanceRadbtn.isChecked()) {
                    // 判断用户是否已设置支付密码
                    LoginData loginData = PersistentUtil.loadLoginData(mContext);
                    if (loginData == null || loginData.getUserInfo() == null
                            || !CommUtils.checkString(loginData.getUserInfo().getPreserve02())) {
                        ViewUtils.showShortToast(getResources().getString(R.string.no_pay_password));
                        startActivityForResult(new Intent(this, PayPasswordActivity.class), 0);
                        return;
                    }
                }
                // Every method except UnionPay creates a new payment record first; the choice of
                // method is made in the 135 reply.
                payRecordRequest();
                break;
        }
    }
}

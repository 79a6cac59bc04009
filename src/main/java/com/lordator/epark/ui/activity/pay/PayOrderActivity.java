/*
 * Pays a goods order by WeChat Pay or Alipay. initView reads orderId and payMoney from the intent,
 * and initData requests a payment record whose payId is stored on reply 135. Pressing confirm
 * starts WeChat (reply 141 goes to PayUtils.weixin) or Alipay with that payId. Completion is
 * detected two ways: "pay_success" or "alipay" events, and onResume querying order detail (183),
 * where status 2 counts as paid. Both paths end in toPaySuccess, which opens the success page and
 * finishes this one.
 */
package com.lordator.epark.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.PayUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.AlipayData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.model.WXpayData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.order.OrderPaySuccessActivity;

import org.simple.eventbus.Subscriber;

/**
 * 商品订单支付
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mPayMoneyTv;
    private RadioButton mWeixinRadbtn;
    private RadioButton mZhifubaoRadbtn;
    private Button mSurePayBtn;

    /**
     * Comes from the "orderId" intent extra. A blank value blocks the payment record request in
     * initData and the detail query in onResume.
     */
    private String orderId;     // 订单ID
    /**
     * Kept as the text received in the intent, then sent unchanged as the amount to the record
     * request, WeChat and Alipay.
     */
    private String payMoney;    // 应付金额
    /**
     * Stays null until the payment record reply arrives. The confirm button refuses to pay while
     * it is null.
     */
    private String payId;       // 支付记录Id

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.should_pay));
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        mPayMoneyTv.setText(payMoney);
    }

    @Override
    protected void initData() {
        // Without an order ID, no payment record is requested, so payId remains null and confirm
        // only shows order_fail.
        if (StringUtils.isBlank(orderId)) {
            ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
            return;
        }
        payRecordRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付应用返回时查询订单是否已支付
        if (!StringUtils.isBlank(orderId)) {
            RequestParams params = new RequestParams();
            params.put("token", PersistentUtil.loadToken(this));
            params.put("orderId", orderId);
            SendManage.getOrderDetail(params, this);
        }
    }

    /**
     * 订单支付记录
     */
    private void payRecordRequest() {
        // The progress bar is hidden in both onSuccess and onFailure, whatever the request code.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", orderId);
        params.put("payMoney", payMoney);
        // This page sends dealFlag as the string "4"; the parking fee page sends "0" for the same
        // request.
        params.put("dealFlag", String.valueOf(4));
        SendManage.postPayRecord(params, this);
    }

    /**
     * 微信支付
     */
    private void wxPay(String payId, String totalFee, String body) {
        // The server builds the WeChat prepay order from payId, totalFee and body. totalFee is the
        // payMoney text exactly as it came in the intent.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("totalFee", totalFee);
        params.put("body", body);
        SendManage.postwxPay(params, this);
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        super.onSuccess(response, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 135:   // 支付记录
                PayRecordData data = (PayRecordData) response;
                // Only payId is stored. No payment starts here, so the user must still press
                // confirm.
                payId = data.getPayId();
                break;
            case 141:   // 微信支付
                // The WXpayData reply is passed directly to PayUtils.weixin.
                PayUtils.weixin((WXpayData) response);
                break;
            case 183:   // 订单详情：已支付（待发货）则打开支付成功页
                OrderDetailManageData detail = (OrderDetailManageData) response;
                // Only status 2 counts as paid. Any other status, a missing order or a null reply
                // leaves the page open.
                if (detail != null && detail.getServiceOrder() != null && detail.getServiceOrder().getStatus() == 2) {
                    toPaySuccess();
                }
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, String content, int requestCode) {
        super.onFailure(statusCode, content, requestCode);
        hideProgressBar();
        // Only 135 and 141 get a toast. A failed detail query (183) is silent, so coming back from
        // a payment app without paying shows nothing.
        switch (requestCode) {
            case 135:
                ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                break;
            case 141:
                ViewUtils.showShortToast(getResources().getString(R.string.pay_fail));
                break;
        }
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        mWeixinRadbtn = (RadioButton) findViewById(R.id.weixin_radbtn);
        mZhifubaoRadbtn = (RadioButton) findViewById(R.id.zhifubao_radbtn);
        mSurePayBtn = (Button) findViewById(R.id.sure_pay_btn);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mSurePayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:      // 返回
                finish();
                break;
            case R.id.sure_pay_btn: // 确认支付
                // Blocks confirm before the payment record reply has arrived, and after that
                // request has failed.
                if (payId == null) {
                    ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                    return;
                }
                // If neither radio button is checked, the click does nothing.
                if (mWeixinRadbtn.isChecked()) {
                    wxPay(payId, payMoney, "商品订单");
                } else if (mZhifubaoRadbtn.isChecked()) {
                    AlipayData data = new AlipayData();
                    data.setBody("商品订单");
                    data.setNotify_url(AppConfig.ALIPAY_NOTFY_URL);
                    // The trade number is a six-digit random prefix, a dash and payId.
                    // Math.random() is in [0,1), so r*9+1 is in [1,10), and times 100000 lands in
                    // [100000,1000000) before the int cast truncates it. Example: r=0.5 gives
                    // 5.5*100000 = 550000, so the number is "550000-"+payId. Each press builds a
                    // new prefix.
                    data.setOut_trade_no((int) ((Math.random() * 9 + 1) * 100000) + "-" + payId);
                    data.setSubject("商品订单");
                    data.setTotal_amount(payMoney);
                    PayUtils.alipay(this, data);
                }
                break;
        }
    }

    /** 支付成功，打开订单支付成功页 */
    private void toPaySuccess() {
        // finish() removes this page, so pressing back on the success page does not return to the
        // payment screen.
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * The posted string is ignored; any event on this tag opens the success page.
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String value) {
        toPaySuccess();
    }

    /**
     * Handles the Alipay completion event the same way as the WeChat one, without checking its
     * value.
     */
    @Subscriber(tag = "alipay")
    void alipaySuccess(String value) {
        toPaySuccess();
    }
}

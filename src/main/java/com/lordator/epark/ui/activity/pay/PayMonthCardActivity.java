/*
 * Pays for a parking card. It requests a pay record for the incoming order, then shows the amount,
 * park, card period, end time and any gift coupon. The record response (code 135) sets payId and
 * payMoney, and the confirm button needs both. Confirm also needs a plate picked in
 * ChoiceMyCarActivity; it posts the plate with payId, then starts WeChat, Alipay or a web
 * union-pay page for the checked method. Events posted under the pay_success and alipay tags
 * finish the activity.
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
import com.lordator.epark.common.view.TimePickerView;
import com.lordator.epark.entity.AlipayData;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.entity.Park.ParkMonthCardData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.model.WXpayData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.activity.personal.ChoiceMyCarActivity;

import java.util.Date;

import org.simple.eventbus.Subscriber;

public class PayMonthCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;

    private TextView mTitleTv;

    private RadioButton mWeixinRadbtn;

    private RadioButton mZhifubaoRadbtn;

    private RadioButton mUnioppayRadbtn;

    private Button mSurePayBtn;

    private TextView mPayMoneyTv;

    private TextView mMonthCardTv;

    private LinearLayout mStartTimeLl;

    private TextView mStartTimeTv;

    private TextView mTimeTv,carTv;

    private LinearLayout mGiveCouponLl,carLayout;

    private TextView mGiveCouponTv;

    private String orderId,id;
    private String payMoney;

    /**
     * Set only from the 135 response; while it is null, confirm shows the order-fail toast instead
     * of paying.
     */
    private String payId;

    /**
     * Optional extra, sent only when not blank.
     */
    private String isOver;

    private String startDate;

    private String mDataTime;

    private String model;

    /**
     * Months the card covers: 1, 3, 6 or 12 by card type; a day card leaves the value unchanged.
     */
    private int addMonthTime;

    private int carType;

    private Date dateS;

    TimePickerView pvTime;

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_month_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        boundId();
        initOnClickListener();

        mTitleTv.setText(getResources().getString(R.string.should_pay));
        mStartTimeLl.setVisibility(View.GONE);

        orderId = getIntent().getStringExtra("orderId");
        id = getIntent().getStringExtra("id");
        // Sent in the record request, then replaced by the server's amount from the 135 response.
        payMoney = getIntent().getStringExtra("payMoney");
        isOver = getIntent().getStringExtra("isOver");
        model = getIntent().getStringExtra("model");

    }

    @Override
    protected void initData() {
        payRecordRequest();

    }

    /**
     * 月卡支付记录
     */
    private void payRecordRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", orderId);
        // memberCardId and isOver are added only when not blank, while dealFlag is always sent as
        // 2.
        if (!StringUtils.isBlank(id)) {
            params.put("memberCardId", id);
        }
        params.put("payMoney", payMoney);
        if (!StringUtils.isBlank(isOver)) {
            params.put("isOver", isOver);
        }
        params.put("dealFlag", String.valueOf(2));
        SendManage.postPayRecord(params, this);

    }

    /**
     * 微信支付
     */
    private void wxPay(String payId, String totalFee, String body) {
        // Sends the pay id, amount and body; the progress bar is closed in onSuccess or onFailure.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("totalFee", totalFee);
        params.put("body", body);

        SendManage.postwxPay(params, this);
    }

    /**
     * 设置开始时间
     */
    private void setStartTimeRequest() {


        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        // Uses the payId from the 135 response together with startDate.
        params.put("payId", payId);
        params.put("startDate", startDate);
        SendManage.postSetStartTime(params, this);

    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        super.onSuccess(response, requestCode);
        hideProgressBar();
        switch (requestCode) {

            case 135:

                PayRecordData data = (PayRecordData) response;
                payId = data.getPayId();
                // The server amount replaces the Intent value for both display and payment.
                payMoney = String.valueOf(data.getPayMoney());

                String couponMessage = data.getCouponMessage();//赠送优惠券
                // A null or empty message hides the gift-coupon row; otherwise the row shows the
                // message after a gift prefix.
                if (couponMessage == null || "".equals(couponMessage)) {
                    mGiveCouponLl.setVisibility(View.GONE);
                } else {
                    mGiveCouponTv.setText("赠送" + couponMessage);
                }


                mPayMoneyTv.setText(CommUtils.decimalFormats(payMoney));

                mTimeTv.setText(data.getEndTime());

                ParkMonthCardData parkCardData = data.getParkMonthCard();
                // Card type sets the title and months: 0 is month/1, 1 is quarter/3, 2 is
                // half-year/6, 3 is year/12, and any other value is titled a day card with
                // addMonthTime left as is. For example, type 1 shows the buy prefix, the park
                // name, a dash and the quarter card title.
                if (parkCardData != null) {
                    carType = parkCardData.getCardType();
                    String title = "";
                    if (carType == 0) {
                        title = getResources().getString(R.string.month_card);
                        addMonthTime = 1;
                    } else if (carType == 1) {
                        title = getResources().getString(R.string.quarter_card);
                        addMonthTime = 3;
                    } else if (carType == 2) {
                        title = getResources().getString(R.string.half_year_card);
                        addMonthTime = 6;
                    } else if (carType == 3) {
                        title = getResources().getString(R.string.year_card);
                        addMonthTime = 12;
                    } else {
                        title = getResources().getString(R.string.day_card);
                    }
                    mMonthCardTv.setText(getResources().getString(R.string.buy) + parkCardData.getParkName() + "-" + title);

                }

                break;


            case 141:
                // The WXpayData response is handed to PayUtils.weixin to start WeChat payment.
                PayUtils.weixin((WXpayData) response);
                break;

            case 196:
                PayRecordData data1 = (PayRecordData) response;

                // The record's order parameters and signature are passed to PayUtils.alipayCopy.
                PayUtils.alipayCopy(PayMonthCardActivity.this, data1.getOrderPara(), data1.getSign());

                break;
        }

    }

    @Override
    public void onFailure(int statusCode, String content, int requestCode) {
        super.onFailure(statusCode, content, requestCode);

        // Only closes the progress bar; if the record request fails, payId stays null and confirm
        // remains blocked.
        hideProgressBar();
    }


    /**
     * 绑定控件
     */
    private void boundId() {

        mBackIv = (ImageView) findViewById(R.id.back_iv);

        mTitleTv = (TextView) findViewById(R.id.title_tv);

        mWeixinRadbtn = (RadioButton) findViewById(R.id.weixin_radbtn);
        mZhifubaoRadbtn = (RadioButton) findViewById(R.id.zhifubao_radbtn);
        mUnioppayRadbtn = (RadioButton) findViewById(R.id.unioppay_radbtn);

        mSurePayBtn = (Button) findViewById(R.id.sure_pay_btn);

        mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);

        mMonthCardTv = (TextView) findViewById(R.id.month_card_tv);

        mTimeTv = (TextView) findViewById(R.id.time_tv);

        mStartTimeLl = (LinearLayout) findViewById(R.id.start_time_ll);//开始时间
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);

        mGiveCouponLl = (LinearLayout) findViewById(R.id.give_coupon_ll);
        mGiveCouponTv = (TextView) findViewById(R.id.give_coupon_tv);
        carLayout = (LinearLayout)findViewById(R.id.choice_carno_layout);
        carTv = (TextView)findViewById(R.id.choice_carno);
    }

    /**
     * 初始化监听器
     */
    private void initOnClickListener() {
        //标题返回
        mBackIv.setOnClickListener(this);

        //确认支付
        mSurePayBtn.setOnClickListener(this);

        //微信
        mWeixinRadbtn.setOnClickListener(this);

        mZhifubaoRadbtn.setOnClickListener(this);

        mUnioppayRadbtn.setOnClickListener(this);

        mStartTimeLl.setOnClickListener(this);
        carLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_iv:
                finish();
                break;
            //选择车牌号
            case R.id.choice_carno_layout:
               Intent intent = new Intent(PayMonthCardActivity.this,ChoiceMyCarActivity.class);
               intent.putExtra("model",model);
               startActivityForResult(intent,1);
                break;
            //确认支付
            case R.id.sure_pay_btn:
                // When the plate text still equals the placeholder, no car has been chosen, so
                // payment stops with a toast.
                if (carTv.getText().toString().equals("选择车牌号")){
                    ViewUtils.showShortToast("请选择车牌号");
                    return;
                }
                if (payId != null) {
                    // The plate and payId are posted before the payment starts; the payment does
                    // not wait for the response. If no method is checked, only this record is
                    // sent.
                    RequestParams params = new RequestParams();
                    params.put("carNo",carTv.getText().toString());
                    params.put("payId",payId);
                    SendManage.setAppPayRecord(params,this);
                    //微信
                    if (mWeixinRadbtn.isChecked()) {

                        wxPay(payId, payMoney, "停车卡");

                    } else if (mZhifubaoRadbtn.isChecked()) {
                        AlipayData data = new AlipayData();
                        data.setBody("停车卡");
                        data.setNotify_url(AppConfig.ALIPAY_NOTFY_URL);
                        // The trade number is a random six-digit prefix, a dash, then payId.
                        // (random*9+1)*100000 spans 100000 to 999999, so a random value of 0.5
                        // gives 550000-<payId>.
                        data.setOut_trade_no((int) ((Math.random() * 9 + 1) * 100000) + "-" + payId);
                        data.setSubject("停车卡");
                        data.setTotal_amount(payMoney);
                        PayUtils.alipay(this, data);
                    } else if (mUnioppayRadbtn.isChecked()) {
                        // Union pay opens a web page with whereFrom 1, the amount and payId.
                        Intent intent2 = new Intent(this, UpdateWebActivity.class);
                        intent2.putExtra("whereFrom", "1");
                        intent2.putExtra("totalFee", payMoney);
                        intent2.putExtra("payId", payId);
                        startActivity(intent2);
                    }

                } else {
                    ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 is accepted. The data extra is read as MyCarData, and
        // its plate replaces the placeholder.
        if (requestCode == 1 && resultCode ==1){
            MyCarData myCarData = (MyCarData)data.getSerializableExtra("data");
            carTv.setText(myCarData.getCarNo());
        }
    }

    /**
     * Finishes on any event posted under pay_success; the string value is ignored.
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String value) {
        finish();
    }

    /**
     * Finishes on any event posted under the alipay tag, likewise ignoring the value.
     */
    @Subscriber(tag = "alipay")
    void alipaySuccess(String value) {
        finish();
    }
}

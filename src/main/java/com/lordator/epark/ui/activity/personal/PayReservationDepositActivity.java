/*
 * Shows a reservation deposit and lets the user pay it by WeChat, Alipay, a UnionPay web page or
 * account balance. The screen reads the order id, amount and ReserveData from the launching intent
 * and displays them. It then posts a payment record request, and that response supplies the payId
 * and the server amount used by every later payment call. Network results come back through
 * onSuccess and onFailure, keyed by request tag or error number. Balance payment spans several
 * calls: the click opens a password dialog, and the entered text arrives later through the
 * "editText" event, which sends the balance request.
 */
package com.lordator.epark.ui.activity.personal;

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
import com.lordator.epark.entity.My.ReserveData;
import com.lordator.epark.entity.service.ReservePayData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.model.WXpayData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.dialog.BalancePayDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * 预约定金支付
 */
public class PayReservationDepositActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private RadioButton mWeixinRadbtn;
    private RadioButton mZhifubaoRadbtn;
    private RadioButton mUnioppayRadbtn;
    private RadioButton mBalanceRadbtn;
    private Button mSurePayBtn;
    private ReserveData data;
    private TextView mPayMoneyTv;
    private TextView mTimeTv;
    private LinearLayout mStartTimeLl;
    /**
     * Order id from the intent; it is only sent in the payment record request.
     */
    private String orderId;
    /**
     * Starts as the intent's amount string and is overwritten with the server's amount from the
     * record response; every payment method sends this value.
     */
    private String payMoney;
    /**
     * Set to the intent's "orderId" extra at first and replaced by the payId returned in the
     * record response, so a payment started before that response carries the order id.
     */
    private String payId;

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_reservation;
    }

    @Override
    protected void initData() {
        // Runs the record request with orderId and payMoney, so those fields must already hold the
        // intent values when this is called.
        payRecordRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText("本次预约定金为");
        orderId = getIntent().getStringExtra("orderId");
        payId=getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        // The "data" extra is required here, because its begin and end times are formatted just
        // below.
        data = (ReserveData) getIntent().getSerializableExtra("data");
        mPayMoneyTv.setText(payMoney);
        // Each time is formatted as "yyyy年MM月dd日 HH:mm:ss" and cut with substring(5, 17), which
        // drops the four-digit year with its 年 and the trailing seconds, leaving "MM月dd日 HH:mm".
        // The two parts are joined with "-", and the record response replaces this text.
        mTimeTv.setText(CommUtils.getFormatDate(data.getBeginTimeSt(),
                "yyyy年MM月dd日 HH:mm:ss").substring(5, 17)
                + "-"
                + CommUtils.getFormatDate(data.getEndTimeSt(),
                "yyyy年MM月dd日 HH:mm:ss").substring(5, 17));
    }

    /**
     * 预约记录订单
     */
    private void payRecordRequest() {
        showProgressBar("",true,false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("orderId", orderId);
        params.put("payMoney", payMoney);
        // The response arrives in onSuccess under tag 162, where payId and payMoney are replaced.
        SendManage.postReservePayRecord(params, this);
    }

    /**
     * 微信支付
     */
    private void wxPay(String payId, String totalFee, String body) {
        showProgressBar("",true,false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("totalFee", totalFee);
        params.put("body", body);
        // The response is handled under tag 163, and its WXpayData is passed to PayUtils.weixin.
        SendManage.postReserveWxPay(params, this);
    }

    /**
     * 余额支付
     */
    private void balancePayRequest(String pwd) {
        showProgressBar("",true,false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(PayReservationDepositActivity.this));
        params.put("payId", payId);
        params.put("payPwd", pwd);
        // Sends the entered password with the current payId and payMoney. Success comes back under
        // tag 134; failures go through onFailure's error numbers.
        params.put("needPayMoney", payMoney);
        SendManage.postBalancePay(params,this);
    }


    @Override
    public void onSuccess(Object object, int tag) {
        super.onSuccess(object, tag);
        // The spinner is hidden before the switch, so it is cleared after any of the three
        // requests whatever the tag.
        hideProgressBar();
        switch (tag) {
            case 162://预约记录订单
                ReservePayData data = (ReservePayData) object;
                payId = data.getPayId();
                // The server amount replaces the intent amount. It is displayed through
                // decimalFormats but stored unformatted for the payment calls.
                payMoney = String.valueOf(data.getPayMoney());
                mPayMoneyTv.setText(CommUtils.decimalFormats(payMoney));
                String bookingTime = data.getBookingTime();
                // A non-blank bookingTime from the server wins; otherwise the begin and end times
                // are joined with "-".
                if (StringUtils.isNotBlank(bookingTime)) {
                    mTimeTv.setText(bookingTime);
                } else {
                    mTimeTv.setText(data.getBeginTime() + "-" + data.getEndTime());
                }
                break;
            case 163://微信支付
                PayUtils.weixin((WXpayData) object);
                break;
            case 134://余额支付
                ViewUtils.showShortToast("支付成功");
                // Balance payment succeeded, so the screen closes.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg, int tag) {
        super.onFailure(errorNo, strMsg, tag);
        hideProgressBar();
        // Error numbers 1 to 4 each map to a message, and any other number adds nothing beyond the
        // superclass handling. Number 3 also opens the pay-password screen.
        if (errorNo == 1) {
            ViewUtils.showShortToast("支付失败");
        } else if (errorNo == 2) {
            ViewUtils.showShortToast(getResources().getString(R.string.balance_not));
        } else if (errorNo == 3) {
            ViewUtils.showShortToast("未设置支付密码");
            startActivity(new Intent(this, PayPasswordActivity.class));
        } else if (errorNo == 4) {
            ViewUtils.showShortToast("支付密码不正确");
        }
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mWeixinRadbtn = (RadioButton) findViewById(R.id.weixin_radbtn);
        mZhifubaoRadbtn = (RadioButton) findViewById(R.id.zhifubao_radbtn);
        mUnioppayRadbtn = (RadioButton) findViewById(R.id.unioppay_radbtn);
        mSurePayBtn=(Button)findViewById(R.id.sure_pay_btn);
        mPayMoneyTv=(TextView)findViewById(R.id.pay_money_tv);
        mTimeTv=(TextView)findViewById(R.id.start_time_tv);
        mStartTimeLl=(LinearLayout)findViewById(R.id.start_time_ll);
        mBalanceRadbtn = (RadioButton) findViewById(R.id.balance_radbtn);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mSurePayBtn.setOnClickListener(this);
        mWeixinRadbtn.setOnClickListener(this);
        mZhifubaoRadbtn.setOnClickListener(this);
        mUnioppayRadbtn.setOnClickListener(this);
        mStartTimeLl.setOnClickListener(this);
        mBalanceRadbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.sure_pay_btn://确认支付
                // payId is null only if neither the intent nor the record response supplied one.
                // In that case no payment starts and the order-failed message is shown.
                if(payId!=null){
                    if (mWeixinRadbtn.isChecked()) {
                        wxPay(payId, payMoney,"预约定金");
                    } else if (mZhifubaoRadbtn.isChecked()) {
                        AlipayData data = new AlipayData();
                        data.setBody("预约定金");
                        data.setNotify_url(AppConfig.ALIPAY_NOTFY_TWO_URL);
                        // The cast value lies between 100000 and 999999, so the trade number is a
                        // six-digit random prefix, then "-" and the payId. For example, a random
                        // value of 0.5 gives 5.5 × 100000 = 550000, producing "550000-" + payId.
                        data.setOut_trade_no((int) ((Math.random() * 9 + 1) * 100000) + "-" + payId);
                        data.setSubject("预约定金");
                        data.setTotal_amount(payMoney);
                        PayUtils.alipay(this, data);
                    } else if (mUnioppayRadbtn.isChecked()) {
                        // UnionPay is handed to a web screen flagged with whereFrom "1", carrying
                        // the amount and payId.
                        Intent intent = new Intent(this, UpdateWebActivity.class);
                        intent.putExtra("whereFrom", "1");
                        intent.putExtra("totalFee", payMoney);
                        intent.putExtra("payId", payId);
                        startActivity(intent);
                    } else if (mBalanceRadbtn.isChecked()) {
                        // preserve02 of the stored user info is tested with checkString. If it
                        // fails, the user is told no pay password is set and is sent to
                        // PayPasswordActivity with request code 0, and the dialog is not opened.
                        if (!CommUtils.checkString(PersistentUtil
                                .loadLoginData(mContext).getUserInfo()
                                .getPreserve02())) {
                            ViewUtils.showShortToast(getResources().getString(
                                    R.string.no_pay_password));
                            Intent intent = new Intent(this,
                                    PayPasswordActivity.class);
                            startActivityForResult(intent, 0);
                            return;
                        }
                        final BalancePayDialog dialog = new BalancePayDialog(
                                this, 0);
                        dialog.setOnDialogListener(new BalancePayDialog.OnDialogListener() {

                            @Override
                            public void onPositiveButton(PwdEditText.OnInputFinishListener listener) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // showKeyboard is called 300 ms after show(), from the Timer's own thread
                        // rather than the main thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.showKeyboard();
                            }
                        }, 300);
                    }
                }else{
                    ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
                }

                break;
            default:
                break;
        }
    }

    /**
     * 余额支付
     */
    @Subscriber(tag = "editText")
    void editText(String editText) {
        // The event's string is sent unchanged as the pay password in the balance request.
        balancePayRequest(editText);
    }

    /**
     * 支付成功
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String str) {
        // Any event tagged "pay_success" closes the screen with a success message.
        ViewUtils.showShortToast("支付成功");
        finish();
    }

    /**
     * 支付宝支付成功
     */
    @Subscriber(tag = "alipay")
    void alipaySuccess(String str) {
        // Unlike pay_success, the Alipay event closes the screen without showing a message.
        finish();
    }

}

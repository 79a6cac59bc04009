/*
 * Lets the user pay a merchant from their account balance. It takes the merchant id from the
 * launching intent, fetches the merchant's discount, and recomputes the payable amount each time
 * the original price is edited. Pressing pay checks the entered amount and asks the server to
 * create a payment record. When that reply carries an id and the user has a payment password, a
 * password dialog opens. A string posted on the event bus under the tag "payStoreActivity" is then
 * sent as the password in the balance deduction request. The store detail, payment record and
 * deduction replies arrive in onSuccess as request codes 119, 135 and 134.
 */
package com.lordator.epark.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.PwdEditText;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.BalanceData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.service.SellerInfoData;
import com.lordator.epark.entity.service.StoreDetailsData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.personal.PayPasswordActivity;
import com.lordator.epark.ui.dialog.BalancePayDialog;

import java.text.NumberFormat;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * 商家余额支付界面
 */
public class PayStoreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private EditText mOldMoneyEdt;
    private TextView mDiscountTv;
    private TextView mPayMoneyTv;
    private Button mPayBtn;

    /**
     * Read once from the "sellerId" intent extra; it is sent with both the store detail request
     * and the payment record request.
     */
    private String sellerId;
    /**
     * Discount multiplier string taken from the seller info reply, such as "0.8". While it is null
     * or empty, the payable amount equals the original price.
     */
    private String mDiscount;
    /**
     * Refreshed by the text watcher on every edit that stays within 10 characters; onClick parses
     * it for the zero check.
     */
    private String oldMoney;        // 打折之前的金额
    private String mNowMoney;       // 打折之后的金额
    private LoginData loginData;
    /**
     * Filled from the payment record reply (code 135) and sent with the password in the deduction
     * request.
     */
    private String payId;   // 支付记录Id，用于余额支付

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.balance_pay));
        // 获取商家ID，并向服务器请求数据
        if (getIntent() != null) {
            sellerId = getIntent().getStringExtra("sellerId");
            if (sellerId != null) {
                // Without a merchant id the discount is never fetched, so the screen falls back to
                // charging the undiscounted price.
                storeDetailRequest();
            } else {
                ViewUtils.showShortToast("获取商家ID失败");
            }
        }
        // 输入原价
        inputOldMoney();
    }

    /** 获取商家详情 */
    private void storeDetailRequest() {
        // Each of the three requests shows this progress bar, and both onSuccess and onFailure
        // hide it.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("sellerId", sellerId);
        SendManage.postStoreDetail(params, this);
    }

    /** 生成支付记录 */
    private void payRecordRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        // Sends the original, undiscounted amount, not mNowMoney.
        params.put("payMoney", oldMoney);
        params.put("dealFlag", String.valueOf(3));
        params.put("sellerId", sellerId);
        SendManage.postPayRecord(params, this);
    }

    /** 余额支付进行扣费 */
    private void balancePayRequest(String payPwd) {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payId", payId);
        params.put("payPwd", payPwd);
        SendManage.postBalancePay(params, this);
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        super.onSuccess(obj, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 119:   // 商家详情
                SellerInfoData sellerInfo = ((StoreDetailsData) obj).getSellerInfo();
                if (sellerInfo != null) {
                    mDiscount = sellerInfo.getPreserve06();
                    // A value of "0.8" becomes 8.0, which is shown as "8.0折". A null or empty
                    // value shows "无".
                    if (mDiscount != null && !"".equals(mDiscount)) {
                        double discount = Double.valueOf(mDiscount) * 10;
                        mDiscountTv.setText(discount + "折");
                    } else {
                        mDiscountTv.setText("无");
                    }
                }
                // Opens the keyboard once the details arrive so the price can be typed straight
                // away.
                CommUtils.showSoftKeyboard(mBackIv);
                break;
            case 135:   // 支付记录
                // 拿到支付记录ID
                payId = ((PayRecordData)obj).getPayId();
                // With a blank id the flow stops here, no dialog is shown, and the deduction can't
                // start.
                if (StringUtils.isBlank(payId)) {
                    ViewUtils.showShortToast("未获取到支付记录ID");
                    return;
                }
                // 拿到用户信息，判断用户是否已设置支付密码
                loginData = PersistentUtil.loadLoginData(mContext);
                // If the stored user's preserve02 value passes CommUtils.checkString, the password
                // dialog opens. Otherwise the user is sent to PayPasswordActivity to set a
                // password.
                if (CommUtils.checkString(loginData.getUserInfo().getPreserve02())) {
                    // 显示提示余额支付的弹出框
                    final BalancePayDialog dialog = new BalancePayDialog(this, 1);
                    dialog.setOnDialogListener(new BalancePayDialog.OnDialogListener() {
                        @Override
                        public void onPositiveButton(PwdEditText.OnInputFinishListener onInputFinishListener) {
                            // The positive button only closes the dialog. The deduction request is
                            // sent by the event-bus subscriber below, not here.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    CommUtils.showSoftKeyboard(mBackIv);
                } else {
                    ViewUtils.showShortToast(getResources().getString(R.string.no_pay_password));
                    startActivityForResult(new Intent(this, PayPasswordActivity.class), 0);
                }
                break;
            case 134:   // 余额支付
                BalanceData data = (BalanceData) obj;
                String sellerName = data.getSellerName();
                String payMoney = data.getPayMoney();
                // Passes the merchant name and amount returned by the server. Calling finish
                // removes this screen, so going back does not return to a completed payment.
                Intent intent = new Intent(this, PayStoreSuccessActivity.class);
                intent.putExtra("sellerName", sellerName);
                intent.putExtra("payMoney", payMoney);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int type, String msg, int requestCode) {
        super.onFailure(type, msg, requestCode);
        hideProgressBar();
        // Failure types 1 to 4 each show their own message, and type 3 also opens the
        // password-setting screen. Any other type only hides the progress bar.
        if (type == 1) {
            ViewUtils.showShortToast(getResources().getString(R.string.pay_fail));
        } else if (type == 2) {
            ViewUtils.showShortToast(getResources().getString(R.string.balance_not));
        } else if (type == 3) {
            ViewUtils.showShortToast(getResources().getString(R.string.no_pay_password));
            startActivityForResult(new Intent(this, PayPasswordActivity.class), 0);
        } else if (type == 4) {
            ViewUtils.showShortToast(getResources().getString(R.string.pay_password_error));
        }
    }

    @Subscriber(tag = "payStoreActivity")
    void editText(String pwdStr) {
        balancePayRequest(pwdStr);
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mOldMoneyEdt = (EditText) findViewById(R.id.old_money_edt);
        mDiscountTv = (TextView) findViewById(R.id.discount_tv);
        mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        mPayBtn = (Button) findViewById(R.id.pay_btn);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:      // 返回
                CommUtils.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.pay_btn:      // 支付
                // The checks run in a fixed order: empty, over 10 characters, zero value, then a
                // leading zero. Because "0" is already rejected by the zero check, the
                // substring(1, 2) check below always has a second character. For example, "05" is
                // rejected and "0.5" is accepted.
                if (mOldMoneyEdt.getText().length() == 0) {
                    ViewUtils.showShortToast("请输入原价");
                }
                else if (mOldMoneyEdt.getText().length() > 10) {
                    ViewUtils.showShortToast("输入金额过大");
                }
                else if (Double.valueOf(oldMoney) == 0.00) {
                    ViewUtils.showShortToast("原价不能为0元");
                }
                else {
                    // 以0开头且第二位不是小数点时，提示金额不正确
                    if ("0".equals(mOldMoneyEdt.getText().toString().substring(0, 1)) && !".".equals(mOldMoneyEdt.getText().toString().substring(1, 2))) {
                        ViewUtils.showShortToast("请输入正确的金额");
                    }
                    // 向服务器发送生成支付记录的请求
                    else {
                        payRecordRequest();
                    }
                }
                break;
        }
    }

    /** 输入原价 */
    private void inputOldMoney() {
        mOldMoneyEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is rewritten to "0.". The setText call runs this watcher again on
                // "0.", and the cursor is then placed after the two characters. The return skips
                // the rest of this pass.
                if (".".equals(s.toString()) && s.length() == 1) {
                    mOldMoneyEdt.setText("0.");
                    // Runs after the nested watcher pass has already written the formatted total,
                    // and overwrites it with "0.".
                    mPayMoneyTv.setText("0.");
                    mOldMoneyEdt.setSelection(s.length() + 1);
                    return;
                }
                int posDot = s.toString().indexOf(".");
                if (s.toString().contains(".") && (s.length() - posDot - 1 > 2)) {
                    // Keeps at most two decimals. For "12.345", posDot is 2 and 6 - 2 - 1 = 3, so
                    // the character at index 5 is deleted, giving "12.34".
                    s.delete(posDot + 3, posDot + 4);
                }
                // Input over 10 characters returns early, so oldMoney and the pay amount keep
                // their previous values.
                if (s.length() > 10) {
                    ViewUtils.showShortToast("输入金额过大");
                    return;
                }
                oldMoney = mOldMoneyEdt.getText().toString();
                if (mDiscount != null && !"".equals(mDiscount)) {
                    if (oldMoney != null && !"".equals(oldMoney)) {
                        // For "100" with discount "0.8" the product is 80.0, which formats as
                        // "80". Locale.US keeps the decimal point as a dot, so Double.valueOf can
                        // parse the result below.
                        double nowMoney = Double.valueOf(oldMoney) * Double.valueOf(mDiscount);
                        NumberFormat number = NumberFormat.getInstance(Locale.US);
                        // 是否以逗号隔开，默认true以逗号隔开,false不以逗号隔开
                        number.setGroupingUsed(false);
                        String result = number.format(nowMoney);
                        mNowMoney = result;
                    } else {
                        mNowMoney = "0";
                    }
                } else {
                    if (oldMoney != null && !"".equals(oldMoney)) {
                        // With no discount, the payable amount is the typed original price.
                        mNowMoney = oldMoney;
                    } else {
                        mNowMoney = "0";
                    }
                }
                // The stored string is parsed back to a double and passed to CommUtils.totalMoney
                // for display.
                mPayMoneyTv.setText(CommUtils.totalMoney(Double.valueOf(mNowMoney)));
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_store;
    }
}

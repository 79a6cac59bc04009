/*
 * Lets the user top up an account by choosing one of four preset amounts (50, 100, 300 or 500) or
 * typing an amount of at most 5000, then paying through one of three channels picked by radio
 * button. On start it requests the bonus list and writes it into the labels of four bonus
 * checkboxes. Choosing or typing an amount highlights the matching bonus checkbox, or the "else"
 * one for any other amount. Confirming sends a payment-record request, and its reply supplies the
 * payId and the final amount that drive WeChat pay, Alipay or a web page. All server replies
 * arrive in onSuccess keyed by urlId, and the screen closes when a "pay_success" or "alipay" event
 * arrives.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PayUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.AlipayData;
import com.lordator.epark.entity.GiveCouponData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.model.WXpayData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for every view wired in initOnClickListener, and onClick dispatches
 * on the view id.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;

    private RadioButton mWeixinRadbtn;

    private RadioButton mZhifubaoRadbtn;

    private RadioButton mUnioppayRadbtn;

    private Button mSurePayBtn;
    private TextView mTitleTv;
    private LinearLayout rootLayout;
    private LinearLayout mFiftyLl;
    private LinearLayout mOneHundredLl;
    private LinearLayout mThreeHundredLl;
    private LinearLayout mFiveHundredLl;
    /**
     * mChooseOneIv to mChooseFourIv mark the four presets; mChooseFiveIv marks the typed amount
     * and becomes visible only after the amount field is tapped.
     */
    private ImageView mChooseOneIv;
    private ImageView mChooseTwoIv;
    private ImageView mChooseThreeIv;
    private ImageView mChooseFourIv;
    private ImageView mChooseFiveIv;
    /**
     * When the amount field is empty, the checked preset checkbox decides the amount sent on
     * confirm.
     */
    private CheckBox mFiftyCheckbox;
    private CheckBox mOneHundredCheckbox;
    private CheckBox mThreeHundredCheckbox;
    private CheckBox mFiveHundredCheckbox;
    private EditText mMoneyEdt;
    /**
     * Set from the preset or the typed text on confirm, then overwritten by the amount in the
     * payment-record reply, so every payment channel uses the server's value.
     */
    private double payMoney;
    /**
     * Filled from the payment-record reply; a null value means no order was created and no payment
     * starts.
     */
    private String payId;
    private InputMethodManager imm;
    private TextView mTitleRightTv;
    /**
     * Bonus checkboxes for 50, 100, 300 and 500, plus mElseCbx for any other amount; the
     * setChecked overloads keep exactly one of the five highlighted in yellow.
     */
    private CheckBox mGiveFifthCbx;
    private CheckBox mGiveOneCbx;
    private CheckBox mGiveThreeCbx;
    private CheckBox mGiveFiveCbx;
    private CheckBox mElseCbx;
    /**
     * Entries 0 to 3 label the bonus checkboxes for 50, 100, 300 and 500, in that order.
     */
    private List<GiveCouponData> dataList; // 赠送优惠卷
    /**
     * Status strings of list entries 0 to 3; "0" selects the coupon-style label in setCoupon.
     */
    private String typeOne;
    private String typeTwo;
    private String typeThree;
    private String typeFour;

    @Override
    protected int initLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views must be bound before listeners are attached and before any other method reads the
        // fields.
        boundId();
        initOnClickListener();

        mTitleTv.setText(getResources().getString(R.string.please_money));
        mTitleRightTv.setText(getResources().getString(R.string.recharge_rule));
        
        // Keeps the typed amount free of a leading zero and at most 5000, and moves the bonus
        // highlight to follow it.
        mMoneyEdt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                int i = s.length();
                // Typing "0" as the first character clears the field; clear() fires this watcher
                // again with empty text, which returns at the next check.
                if(i == 1 && s.toString().equals("0")) {
                    ViewUtils.showShortToast("首位不能为0");
                    s.clear();
                    return;
                } 
                // An empty field leaves the bonus highlight unchanged, so a preset's highlight
                // survives when clearText empties the field.
                if(i == 0 && "".equals(s.toString())) {
                    return;
                }
                // Example: typing "6000" puts "5000" in the field; setText fires the watcher again
                // with 5000, which passes this check, is no preset, and so highlights mElseCbx;
                // the cursor then moves to the end.
                if(Integer.parseInt(String.valueOf(s.toString())) > 5000) {
                    ViewUtils.showShortToast("输入金额不能大于5000");
                    mMoneyEdt.setText("5000");
                    mMoneyEdt.setSelection(mMoneyEdt.getText().length());
                    return;
                }
                int price = Integer.parseInt(s.toString());
                // Only exact preset values highlight their bonus; 300 highlights mGiveThreeCbx,
                // while 250 falls to setChecked() and highlights mElseCbx. The preset checkbox
                // itself stays unchecked, since confirm reads the text field.
                if(price == 50 || price == 100 || price == 300 || price == 500) {
	                if(price == 50) {
	                    setChecked(mGiveFifthCbx);
	                } else if(price == 100) {
	                    setChecked(mGiveOneCbx);
	                } else if(price == 300) {
	                    setChecked(mGiveThreeCbx);
	                } else if(price == 500) {
	                    setChecked(mGiveFiveCbx);
	                }
                } else {
                    setChecked();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The bonus labels are filled once the reply with urlId 157 arrives.
        giveCouponRequest();
    }

    private void giveCouponRequest() {
        // The progress bar is hidden again in onSuccess and in onFailure.
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));

        SendManage.postGiveCoupon(params, this);
    }

    /**
     * Sends payMoney as a double string, so 50 becomes "50.0"; dealFlag is always 1. The reply is
     * handled under urlId 135.
     */
    private void payRecordRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("payMoney", String.valueOf(payMoney));
        params.put("dealFlag", String.valueOf(1));

        SendManage.postPayRecord(params, this);
    }

    /**
     * Its reply is handled under urlId 141 and passed to PayUtils.weixin.
     */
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
    public void onSuccess(Object response, int urlId) {
        super.onSuccess(response, urlId);
        hideProgressBar();
        switch (urlId) {
        case 157:
            // The bonus list reply; setCoupon writes the labels only when the list holds more than
            // three entries.
            dataList = ((ListData)response).getCouponList();
            setCoupon();
            break;
        case 135:
            PayRecordData payRecordData = (PayRecordData)response;
            payId = payRecordData.getPayId();
            // Replaces the locally chosen amount with the server's amount before any payment call.
            payMoney = payRecordData.getPayMoney();
            if (payId != null) {
                // The channel is read from the radio buttons when the reply arrives; if none is
                // checked, no payment starts.
                if (mWeixinRadbtn.isChecked()) {
                    wxPay(payId, String.valueOf(payMoney), "月卡");
                } else if (mZhifubaoRadbtn.isChecked()) {
                    AlipayData alipayData = new AlipayData();
                    alipayData.setBody("充值");
                    alipayData.setNotify_url(AppConfig.ALIPAY_NOTFY_URL);
                    // Math.random() lies in [0,1), so the prefix falls between 100000 and 999999;
                    // for example 0.5 gives 5.5 × 100000 = 550000 and the order number "550000-"
                    // followed by payId.
                    int otu_trade_no = (int)((Math.random() * 9 + 1) * 100000);
                    alipayData.setOut_trade_no(otu_trade_no + "-" + payId);
                    alipayData.setSubject("充值");
                    alipayData.setTotal_amount(String.valueOf(payMoney));

                    PayUtils.alipay(this, alipayData);
                } else if (mUnioppayRadbtn.isChecked()) {
                    // The third channel hands the server's amount and payId to a web page, with
                    // whereFrom "1".
                    Intent toUpdateWebActivity = new Intent(this, UpdateWebActivity.class);
                    toUpdateWebActivity.putExtra("whereFrom", "1");
                    toUpdateWebActivity.putExtra("totalFee", String.valueOf(payMoney));
                    toUpdateWebActivity.putExtra("payId", payId);
                    startActivity(toUpdateWebActivity);
                }
            } else {
                ViewUtils.showShortToast(getResources().getString(R.string.order_fail));
            }
            break;
        case 141:
            WXpayData wXpayData = (WXpayData)response;

            PayUtils.weixin(wXpayData);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int error_no, String error_msg, int urlId) {
        // Hides only the progress bar, beyond what the superclass does; the selection stays, so
        // the user can confirm again.
        super.onFailure(error_no, error_msg, urlId);
        hideProgressBar();
    }

    private void boundId() {
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        mWeixinRadbtn = (RadioButton)findViewById(R.id.weixin_radbtn);
        mZhifubaoRadbtn = (RadioButton)findViewById(R.id.zhifubao_radbtn);
        mUnioppayRadbtn = (RadioButton)findViewById(R.id.unioppay_radbtn);
        mSurePayBtn = (Button)findViewById(R.id.sure_pay_btn);
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        rootLayout = (LinearLayout)findViewById(R.id.rootLayout);
        mFiftyLl = (LinearLayout)findViewById(R.id.fifty_ll);
        mOneHundredLl = (LinearLayout)findViewById(R.id.one_hundred_ll);
        mThreeHundredLl = (LinearLayout)findViewById(R.id.three_hundred_ll);
        mFiveHundredLl = (LinearLayout)findViewById(R.id.five_hundred_ll);
        mChooseOneIv = (ImageView)findViewById(R.id.choose_one_iv);
        mChooseTwoIv = (ImageView)findViewById(R.id.choose_two_iv);
        mChooseThreeIv = (ImageView)findViewById(R.id.choose_three_iv);
        mChooseFourIv = (ImageView)findViewById(R.id.choose_four_iv);
        mChooseFiveIv = (ImageView)findViewById(R.id.choose_five_iv);
        mFiftyCheckbox = (CheckBox)findViewById(R.id.fifty_checkbox);
        mOneHundredCheckbox = (CheckBox)findViewById(R.id.one_hundred_checkbox);
        mThreeHundredCheckbox = (CheckBox)findViewById(R.id.three_hundred_checkbox);
        mFiveHundredCheckbox = (CheckBox)findViewById(R.id.five_hundred_checkbox);
        mMoneyEdt = (EditText)findViewById(R.id.your_money_edt);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mGiveFifthCbx = (CheckBox) findViewById(R.id.give_fifth_cbx);
        mGiveOneCbx = (CheckBox) findViewById(R.id.give_one_cbx);
        mGiveThreeCbx = (CheckBox) findViewById(R.id.give_three_cbx);
        mGiveFiveCbx = (CheckBox) findViewById(R.id.give_five_cbx);
        mElseCbx = (CheckBox) findViewById(R.id.else_cbx);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mSurePayBtn.setOnClickListener(this);
        mWeixinRadbtn.setOnClickListener(this);
        mZhifubaoRadbtn.setOnClickListener(this);
        mUnioppayRadbtn.setOnClickListener(this);
        mFiftyLl.setOnClickListener(this);
        mOneHundredLl.setOnClickListener(this);
        mThreeHundredLl.setOnClickListener(this);
        mFiveHundredLl.setOnClickListener(this);
        mFiftyCheckbox.setOnClickListener(this);
        mOneHundredCheckbox.setOnClickListener(this);
        mThreeHundredCheckbox.setOnClickListener(this);
        mFiveHundredCheckbox.setOnClickListener(this);
        mMoneyEdt.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_iv:
            CommUtils.hideSoftKeyboard(this);
            finish();
            break;
        // Each preset row and its checkbox run the same four steps: mark the preset, highlight its
        // bonus, empty the typed amount, and take focus and the keyboard away from the field.
        case R.id.fifty_ll:
            setIsShow(mChooseOneIv, mFiftyCheckbox);
            setChecked(mGiveFifthCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.fifty_checkbox:
            setIsShow(mChooseOneIv, mFiftyCheckbox);
            setChecked(mGiveFifthCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.one_hundred_ll:
            setIsShow(mChooseTwoIv, mOneHundredCheckbox);
            setChecked(mGiveOneCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.one_hundred_checkbox:
            setIsShow(mChooseTwoIv, mOneHundredCheckbox);
            setChecked(mGiveOneCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.three_hundred_ll:
            setIsShow(mChooseThreeIv, mThreeHundredCheckbox);
            setChecked(mGiveThreeCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.three_hundred_checkbox:
            setIsShow(mChooseThreeIv, mThreeHundredCheckbox);
            setChecked(mGiveThreeCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.five_hundred_ll:
            setIsShow(mChooseFourIv, mFiveHundredCheckbox);
            setChecked(mGiveFiveCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.five_hundred_checkbox:
            setIsShow(mChooseFourIv, mFiveHundredCheckbox);
            setChecked(mGiveFiveCbx);
            clearText();
            setEditText(v);
            break;
        case R.id.sure_pay_btn:
            // An empty field means a preset is used; selecting a preset empties the field, and
            // tapping the field unchecks all presets, so the two sources do not compete.
            if (mMoneyEdt.getText().length() == 0) {
                if (mFiftyCheckbox.isChecked()) {
                    payMoney = 50;
                } else if (mOneHundredCheckbox.isChecked()) {
                    payMoney = 100;
                } else if (mThreeHundredCheckbox.isChecked()) {
                    payMoney = 300;
                } else if (mFiveHundredCheckbox.isChecked()) {
                    payMoney = 500;
                } else {
                    ViewUtils.showShortToast("请输入金额");
                    return;
                }
            } else {
                // Parses the text, which the watcher has kept at 5000 or less.
                payMoney = Double.valueOf(mMoneyEdt.getText().toString());
            }
            payRecordRequest();
            break;
        case R.id.your_money_edt:
            // Restores the focusability that setEditText removes when a preset is chosen.
            mMoneyEdt.setFocusable(true);
            mMoneyEdt.setFocusableInTouchMode(true);
            mMoneyEdt.requestFocus();
            mChooseOneIv.setVisibility(View.INVISIBLE);
            mChooseTwoIv.setVisibility(View.INVISIBLE);
            mChooseThreeIv.setVisibility(View.INVISIBLE);
            mChooseFourIv.setVisibility(View.INVISIBLE);
            // Shows the custom-amount marker and unchecks every preset, so confirm reads the
            // field.
            mChooseFiveIv.setVisibility(View.VISIBLE);
            mFiftyCheckbox.setChecked(false);
            mOneHundredCheckbox.setChecked(false);
            mThreeHundredCheckbox.setChecked(false);
            mFiveHundredCheckbox.setChecked(false);
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the first hide call reports a change, the keyboard is shown on the field at
            // once; otherwise it is toggled after 300 ms.
            if (imm.hideSoftInputFromWindow(mMoneyEdt.getWindowToken(), 0)) {
                imm.showSoftInput(mMoneyEdt, 0);
            } else {
                Timer timer = new Timer();
                // The task runs on the Timer's own thread 300 ms later and reaches the input
                // manager through rootLayout's context.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager)rootLayout.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 300);
            }
            break;
        case R.id.title_right_tv:
            // Opens the recharge rules page with whereFrom "3".
            Intent agreementIntent = new Intent(this, AgreementWebActivity.class);
            agreementIntent.putExtra("whereFrom", "3");
            startActivity(agreementIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Resets all five bonus checkboxes to unchecked gray, then checks and colors only the given
     * one yellow, so exactly one stays highlighted.
     */
    private void setChecked(CheckBox check) {
    	mGiveFifthCbx.setChecked(false);
		mGiveFifthCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveOneCbx.setChecked(false);
		mGiveOneCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveThreeCbx.setChecked(false);
		mGiveThreeCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveFiveCbx.setChecked(false);
		mGiveFiveCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mElseCbx.setChecked(false);
		mElseCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	check.setChecked(true);
		check.setTextColor(ContextCompat.getColor(this,R.color.yellow));
    }
    /**
     * Same reset as the one-argument overload, but highlights mElseCbx for amounts that match no
     * preset.
     */
    private void setChecked() {
    	mGiveFifthCbx.setChecked(false);
    	mGiveFifthCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveOneCbx.setChecked(false);
    	mGiveOneCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveThreeCbx.setChecked(false);
    	mGiveThreeCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mGiveFiveCbx.setChecked(false);
    	mGiveFiveCbx.setTextColor(ContextCompat.getColor(this,R.color.gray_light));
    	mElseCbx.setChecked(true);
    	mElseCbx.setTextColor(ContextCompat.getColor(this,R.color.yellow));
    }
    
    /**
     * Makes the presets act like a single choice: every marker is hidden and every preset is
     * unchecked before the target marker and checkbox are set.
     */
    private void setIsShow(ImageView targetView, CheckBox targetCheck) {
        mChooseOneIv.setVisibility(View.INVISIBLE);
        mChooseTwoIv.setVisibility(View.INVISIBLE);
        mChooseThreeIv.setVisibility(View.INVISIBLE);
        mChooseFourIv.setVisibility(View.INVISIBLE);
        mChooseFiveIv.setVisibility(View.INVISIBLE);
        targetView.setVisibility(View.VISIBLE);
        mFiftyCheckbox.setChecked(false);
        mOneHundredCheckbox.setChecked(false);
        mThreeHundredCheckbox.setChecked(false);
        mFiveHundredCheckbox.setChecked(false);
        targetCheck.setChecked(true);
    }

    /**
     * Stops the field from taking focus while a preset is chosen; the view passed in supplies only
     * the window token for the last hide call.
     */
    private void setEditText(View view) {
        mMoneyEdt.setFocusable(false);
        mMoneyEdt.setFocusableInTouchMode(false);
        mMoneyEdt.clearFocus();
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show and hide pair runs only when the first hide call reports that it changed the
        // keyboard's state.
        if (imm.hideSoftInputFromWindow(mMoneyEdt.getWindowToken(), 0)) {
            imm.showSoftInput(mMoneyEdt, 0);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void clearText() {
        // Clears only when there is text, so an empty field does not run the watcher again.
        if (!StringUtils.isBlank(mMoneyEdt.getText().toString())) {
            mMoneyEdt.getText().clear();
        }
    }

    /**
     * Needs more than three entries; with three or fewer, the labels keep their layout text. For
     * each of entries 0 to 3, status "0" gives a coupon label built from getFaceValue and
     * getPreserve06, unless getSurplusStatus is non-blank and replaces it; any other status gives
     * the second label form with the face value.
     */
    private void setCoupon() {
    	if(dataList != null && dataList.size() > 3) {
        	typeOne = dataList.get(0).getStatus();
        	if("0".equals(typeOne)) {
                String one_string = dataList.get(0).getSurplusStatus();
                if(StringUtils.isBlank(one_string)) {
                	mGiveFifthCbx.setText("可赠"+dataList.get(0).getFaceValue()+"元优惠券" + dataList.get(0).getPreserve06() + "张");
                } else {
                	mGiveFifthCbx.setText(one_string);
                }
        	} else {
            	mGiveFifthCbx.setText("可赠"+dataList.get(0).getFaceValue()+"易帕克币");
        	}
        	typeTwo = dataList.get(1).getStatus();
        	if("0".equals(typeTwo)) {
                String two_string = dataList.get(1).getSurplusStatus();
                if(StringUtils.isBlank(two_string)) {
                	mGiveOneCbx.setText("可赠"+dataList.get(1).getFaceValue()+"元优惠券" + dataList.get(1).getPreserve06() + "张");
                } else {
                	mGiveOneCbx.setText(two_string);
                }
        	} else {
            	mGiveOneCbx.setText("可赠"+dataList.get(1).getFaceValue()+"易帕克币");
        	}
        	typeThree = dataList.get(2).getStatus();
        	if("0".equals(typeThree)) {
                String three_string = dataList.get(2).getSurplusStatus();
                if(StringUtils.isBlank(three_string)) {
                	mGiveThreeCbx.setText("可赠"+dataList.get(2).getFaceValue()+"元优惠券" + dataList.get(2).getPreserve06() + "张");
                } else {
                	mGiveThreeCbx.setText(three_string);
                }
        	} else {
            	mGiveThreeCbx.setText("可赠"+dataList.get(2).getFaceValue()+"易帕克币");
        	}
        	typeFour = dataList.get(3).getStatus();
        	if("0".equals(typeFour)) {
                String four_string = dataList.get(3).getSurplusStatus();
                if(StringUtils.isBlank(four_string)) {
                	mGiveFiveCbx.setText("可赠"+dataList.get(3).getFaceValue()+"元优惠券" + dataList.get(3).getPreserve06() + "张");
                } else {
                	mGiveFiveCbx.setText(four_string);
                }
        	} else {
            	mGiveFiveCbx.setText("可赠"+dataList.get(3).getFaceValue()+"易帕克币");
        	}
    	}
    }
    
    /**
     * Closes the screen when an event tagged "pay_success" is delivered; the message is ignored.
     */
    @Subscriber(tag = "pay_success")
    void paySuccess(String msg) {
        finish();
    }

    /**
     * Closes the screen when an event tagged "alipay" is delivered; the message is ignored.
     */
    @Subscriber(tag = "alipay")
    void alipaySuccess(String msg) {
        finish();
    }
}

/*
 * Shows the details of one parking month card and leads on to paying for it. initData reads four
 * extras from the launching Intent and requests the card by monthCardId. onSuccess fills the views
 * through setData and keeps the card's id and price. The pay button forwards those two values,
 * together with three of the Intent extras, to PayMonthCardActivity. setData chooses the card
 * background, the validity text and the text colour from the card type string.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.entity.My.MonthCardData;
import com.lordator.epark.entity.My.MonthCardListData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.pay.PayMonthCardActivity;

public class MonthCardDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mTitleTv;
    private Button mpayBt;
    private TextView mCardTypeTv;
    private TextView mCardPriceTv;
    private TextView mCardNameTv;
    private TextView meParkTv;
    private TextView mPriceTv;
    private TextView mCardInfoTv;
    private TextView mCardScopeTv;
    private TextView malidityPeriVodTv;
    /**
     * Sent as the id parameter to fetch the card; read from the launching Intent.
     */
    private String monthCardId;
    /**
     * Like id and model, isOver is not used on this screen; all three are passed on unchanged to
     * the payment screen.
     */
    private String isOver;
    private String id;
    private String model;
    private TextView mDescriptionTv;
    private TextView mGiveTv;
    private LinearLayout mBackgroundLl;
    /**
     * Bonus days read from preserve02. When this is blank, nothing is appended to the validity
     * text.
     */
    private String giveDays;
    /**
     * Holds a colour resource id, not a colour value; getColor resolves it before it is applied.
     */
    private int intColor;
    /**
     * Set to the loaded card's id and sent to the payment screen as orderId; it stays null until a
     * card has loaded.
     */
    private String orderId;


    private String payMoney;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.parking_detail));
    }

    @Override
    protected void initData() {
        // Any of the four extras may be null if the caller did not put them; monthCardId is sent
        // as it is.
        if (getIntent() != null) {
            monthCardId = getIntent().getStringExtra("monthCardId");
            isOver = getIntent().getStringExtra("isOver");
            id = getIntent().getStringExtra("id");
            model = getIntent().getStringExtra("model");
            getData(monthCardId);
        }
    }

    private void getData(String monthCardId) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("id", monthCardId);
        SendManage.postMonthCard(params, this);
    }

    @Override
    public void onSuccess(Object result, int request_code) {
        super.onSuccess(result, request_code);

        // Only code 120 is handled. If the response carries no card, nothing is filled in and
        // orderId and payMoney stay null.
        if (request_code == 120) {
            MonthCardListData resultData = (MonthCardListData) result;
            if (resultData.getParkMonthCard() != null) {
                setData(resultData.getParkMonthCard());
                orderId = resultData.getParkMonthCard().getId();
                payMoney = resultData.getParkMonthCard().getPrice();


                // Logs the whole card at error level on every successful load.
                Log.e("resultData", "resultData" + resultData.getParkMonthCard().toString());
            }
        }
    }

    private void setData(MonthCardData data) {
        giveDays = data.getPreserve02();
        // The description, and likewise the coupon text below, fall back to "无" when null or
        // empty.
        if (data.getPreserve04() != null && !"".equals(data.getPreserve04())) {
            mDescriptionTv.setText(data.getPreserve04());
        } else {
            mDescriptionTv.setText("无");
        }

        mCardTypeTv.setText(data.getCardTypeName());
        // The same formatted price is shown twice: once on the card face and once in the price
        // row.
        mPriceTv.setText("¥" + CommUtils.moneyFormat(data.getPrice()));
        mCardPriceTv.setText("¥" + CommUtils.moneyFormat(data.getPrice()));
        mCardNameTv.setText(data.getParkName());
        mCardInfoTv.setText(data.getRemarks());
        mCardScopeTv.setText(data.getPreserve01());
        if (data.getCouponMessage() != null && !"".equals(data.getCouponMessage())) {
            mGiveTv.setText(data.getCouponMessage());
        } else {
            mGiveTv.setText("无");
        }

        // 按卡类型设置背景、有效期和文字颜色
        if ("0".equals(data.getCardType())) {
            mBackgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg3);
            if (StringUtils.isBlank(giveDays)) {
                malidityPeriVodTv.setText(getString(R.string.one_month));
            } else {
                malidityPeriVodTv.setText(getString(R.string.one_month) + getString(R.string.give) + giveDays + getString(R.string.day));
            }
            intColor = R.color.gray_text;
        } else if ("1".equals(data.getCardType())) {
            mBackgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg1);
            if (StringUtils.isBlank(giveDays)) {
                malidityPeriVodTv.setText(getString(R.string.three_month));
            } else {
                malidityPeriVodTv.setText(getString(R.string.three_month) + getString(R.string.give) + giveDays + getString(R.string.day));
            }
            intColor = R.color.white;
        } else if ("4".equals(data.getCardType())) {
            mBackgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg3);
            if (StringUtils.isBlank(giveDays)) {
                malidityPeriVodTv.setText(getString(R.string.one_day));
            } else {
                malidityPeriVodTv.setText(getString(R.string.one_day) + getString(R.string.give) + giveDays + getString(R.string.day));
            }
            intColor = R.color.gray_text;
        } else {
            if ("2".equals(data.getCardType())) {
                if (StringUtils.isBlank(giveDays)) {
                    malidityPeriVodTv.setText(getString(R.string.harf_year));
                } else {
                    malidityPeriVodTv.setText(getString(R.string.harf_year) + getString(R.string.give) + giveDays + getString(R.string.day));
                }
            } else {
                if (StringUtils.isBlank(giveDays)) {
                    malidityPeriVodTv.setText(getString(R.string.a_year));
                } else {
                    malidityPeriVodTv.setText(getString(R.string.a_year) + getString(R.string.give) + giveDays + getString(R.string.day));
                }
            }
            mBackgroundLl.setBackgroundResource(R.mipmap.parkcard_card_bg2);
            intColor = R.color.white;
        }
        // Only the four views on the card face take the chosen colour; the detail rows keep the
        // colours from the layout.
        mCardTypeTv.setTextColor(getResources().getColor(intColor));
        mCardPriceTv.setTextColor(getResources().getColor(intColor));
        mCardNameTv.setTextColor(getResources().getColor(intColor));
        meParkTv.setTextColor(getResources().getColor(intColor));

    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mpayBt = (Button) findViewById(R.id.pay_card_bt);
        mCardTypeTv = (TextView) findViewById(R.id.card_type);
        mCardPriceTv = (TextView) findViewById(R.id.card_price);
        mCardNameTv = (TextView) findViewById(R.id.card_name);
        meParkTv = (TextView) findViewById(R.id.card_epark);
        mPriceTv = (TextView) findViewById(R.id.card_price_tv);
        mCardInfoTv = (TextView) findViewById(R.id.card_info);
        mCardScopeTv = (TextView) findViewById(R.id.card_scope);
        malidityPeriVodTv = (TextView) findViewById(R.id.validity_period);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescriptionTv = (TextView) findViewById(R.id.description_tv);
        mGiveTv = (TextView) findViewById(R.id.give_tv);
        mBackgroundLl = (LinearLayout) findViewById(R.id.bg_card_ll);
    }

    private void initOnClickListener() {
        mpayBt.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_month_card_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pay_card_bt:
                // A tap before the card has loaded passes null orderId and payMoney to the payment
                // screen.
                Intent intent = new Intent(this, PayMonthCardActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("id", id);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("isOver", isOver);
                intent.putExtra("model", model);
                startActivity(intent);
                break;
        }


    }
}

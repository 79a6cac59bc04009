/*
 * Shows the result of a merchant balance payment. It puts the "payMoney" and "sellerName" extras
 * from the launching intent into two text views, and the back icon closes the screen.
 */
package com.lordator.epark.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 商家支付成功的页面
 */
public class PayStoreSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mPayMoneyTv;
    private TextView mGetMoneyTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.pay_success));
        // Both values are read straight from the intent without any checks or formatting, so they
        // appear exactly as the payment screen passed them on from the server reply.
        String payMoney = getIntent().getStringExtra("payMoney");
        String sellerName = getIntent().getStringExtra("sellerName");
        mPayMoneyTv.setText(payMoney);
        mGetMoneyTv.setText(sellerName);
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPayMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        mGetMoneyTv = (TextView) findViewById(R.id.get_money_tv);
    }

    private void initOnClickListener() {
        // Only the back icon gets a click listener, so onClick needs to handle just that one id.
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_store_success;
    }
}

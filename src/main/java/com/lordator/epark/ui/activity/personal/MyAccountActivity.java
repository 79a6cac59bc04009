/*
 * Shows the user's account balance and links to recharging, recharge history and consumption
 * history. initData posts the stored token to fetch the balance. onResume calls initData again, so
 * the balance is requested anew whenever the screen returns to view, for example after coming back
 * from RechargeActivity. onSuccess formats the balance from the response. Each of the three rows
 * opens its own activity.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.My.IntegralData;
import com.lordator.epark.entity.My.MemberExtendData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * 我的账户
 *
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mBalanceTv;
    private LinearLayout mRechargeBalanceLl;
    private LinearLayout mRechargeRecordLl;
    private LinearLayout mConsumeRecordLl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));

        SendManage.postBalance(params, this);
    }

    @Override
    public void onSuccess(Object result, int request_code) {
        super.onSuccess(result, request_code);
        hideProgressBar();
        // Only code 128 is handled. A response without a member extension leaves the previous
        // balance text unchanged.
        if (request_code == 128) {
            IntegralData data = (IntegralData) result;
            MemberExtendData memberExtend = data.getMemberExtend();
            if (memberExtend != null) {
                // The double is first turned into its default string form, for example 12.5
                // becomes "12.5", and decimalFormats then produces the text that is shown.
                double balance = memberExtend.getBalance();
                mBalanceTv.setText(CommUtils.decimalFormats(String.valueOf(balance)));
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int request_code) {
        super.onFailure(errorCode, msg, request_code);
        // A failure only hides the progress bar, so the balance keeps whatever text it had.
        hideProgressBar();
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mRechargeBalanceLl = (LinearLayout) findViewById(R.id.recharge_balance_ll);
        mRechargeRecordLl = (LinearLayout) findViewById(R.id.recharge_record_ll);
        mConsumeRecordLl = (LinearLayout) findViewById(R.id.consume_record_ll);
        mBalanceTv = (TextView) findViewById(R.id.balance_tv);
    }

    private void initOnClickListener() {
        mRechargeBalanceLl.setOnClickListener(this);
        mRechargeRecordLl.setOnClickListener(this);
        mConsumeRecordLl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_my_account;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.recharge_balance_ll:
                startActivity(new Intent(MyAccountActivity.this, RechargeActivity.class));
                break;
            case R.id.recharge_record_ll:
                startActivity(new Intent(MyAccountActivity.this, RechargeRecordActivity.class));
                break;
            case R.id.consume_record_ll:
                startActivity(new Intent(MyAccountActivity.this, ConsumeRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views used by onSuccess must already be bound by initView when this request is sent.
        initData();
    }
}

/*
 * A two-step payment screen that loads no data and makes no network calls. Pressing next hides the
 * next button and reveals the confirm-payment layout, and the back icon finishes the activity.
 */
package com.lordator.epark.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 银联支付页面
 */
public class UnionpayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private Button mNextBtn;
    private LinearLayout mSurePayLl;

    /**
     * Left empty and does not call super, so no data is initialised for this screen.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // Only the title is set here. The confirm layout's starting visibility comes from the
        // layout file.
        mTitleTv.setText(getResources().getString(R.string.unionpay));
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mNextBtn = (Button) findViewById(R.id.next_btn);
        mSurePayLl = (LinearLayout) findViewById(R.id.sure_pay_ll);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.next_btn:
                // This switch only goes one way: nothing in this class shows the next button again
                // or hides the confirm layout once it is revealed.
                mNextBtn.setVisibility(View.GONE);
                mSurePayLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_unionpay;
    }
}

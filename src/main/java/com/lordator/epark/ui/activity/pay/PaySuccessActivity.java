/*
 * Shows a barcode image after a payment. The relative path from the "barCode" intent extra is
 * appended to AppConfig.SERVER_HOST, and Glide loads the result into the image view. The back icon
 * closes the screen.
 */
package com.lordator.epark.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.ui.BaseActivity;

/**
 * 支付成功的页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private ImageView paySuccessIv;

    /**
     * Joined to SERVER_HOST by plain concatenation with no separator added, so the host or the
     * path must supply the slash between them.
     */
    private String barCode; // 条码图片的相对地址

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // Read before the Glide call because the load URL is built from it.
        barCode = getIntent().getStringExtra("barCode");
        // 加载条码图片
        Glide.with(this).load(AppConfig.SERVER_HOST + barCode).into(paySuccessIv);
    }

    private void boundId() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        paySuccessIv = (ImageView) findViewById(R.id.pay_success_iv);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_success;
    }
}

/*
 * Shows one server image full screen, loaded with Glide from AppConfig.SERVER_HOST followed by the
 * "barcode" extra. Without that extra it shows a placeholder image and a retry toast. Tapping the
 * image or its surrounding layout closes the screen.
 */
package com.lordator.epark.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;

/**
 * @desc 加果条码图片显示
 */

public class BigPictureActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mBarcodeIv;
    private LinearLayout linearlayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        String barcode = getIntent().getStringExtra("barcode");
        if (barcode != null) {
            // The extra is appended straight to the host, so it must be a path relative to
            // SERVER_HOST.
            Glide.with(this).load(AppConfig.SERVER_HOST+barcode).into(mBarcodeIv);
        }else {
            Glide.with(this).load(R.mipmap.ic_no_img).into(mBarcodeIv);
            ViewUtils.showShortToast("获取图片失败，请重试!");
        }
    }

    private void boundId() {
        mBarcodeIv = (ImageView) findViewById(R.id.barcode_iv);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
    }

    private void initOnClickListener() {
        mBarcodeIv.setOnClickListener(this);
        linearlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches only finish, so a tap anywhere on the image or the layout around it closes
        // the screen.
        switch (v.getId()){
            case R.id.barcode_iv:
                finish();
                break;
            case R.id.linearlayout:
                finish();
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_big_picture;
    }

}

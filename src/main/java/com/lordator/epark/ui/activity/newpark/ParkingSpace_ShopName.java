/*
 * Shop screen opened from a parking lot's info window: it shows the id extra as a shop number and
 * finishes when the back icon is tapped.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 停车场信息窗里的商家广告
 */
public class ParkingSpace_ShopName extends BaseActivity {

    private ImageView backIv;
    private TextView shopIdTv;

    @Override
    protected int initLayout() {
        return R.layout.activity_parkingspace_shopname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backIv = (ImageView) findViewById(R.id.back_iv);
        shopIdTv = (TextView) findViewById(R.id.shop_id_tv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is read as an int extra with a default of 0, so a missing id, or one sent as a
        // String, shows as 0.
        shopIdTv.setText("商家编号：" + getIntent().getIntExtra("id", 0));
    }
}

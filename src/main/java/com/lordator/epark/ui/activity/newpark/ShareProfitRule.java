/*
 * Static rules screen that sets its title text and closes when the back icon is tapped;
 * ShareProfit's rule link opens it.
 */
package com.lordator.epark.ui.activity.newpark;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;

/**
 * 分享赚钱规则
 */
public class ShareProfitRule extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText("赚钱规则");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds backIv, titleTv and the back click handler to the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.shareprofit_rule;
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
}
